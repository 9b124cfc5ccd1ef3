/*
 * Declares two callbacks, each receiving a plain String message.
 */
package com.torridex.ddop_buyer.mvp.view.refundview;

import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * 描述：退款
 */

public interface IRefundView extends MvpView {

    void showPageTitle(String message);

    void showRefundApplied(String message);
}
