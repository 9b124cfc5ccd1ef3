/*
 * Declares one String callback, showPayPwdSetSuccess, beyond what MvpView declares.
 */
package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface ISettingPayPwdView extends MvpView {
    void showPayPwdSetSuccess(String message);
}
