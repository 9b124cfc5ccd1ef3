/*
 * Declares one callback that receives the VirtualOrderData nested in AddVirtualOrderBean.
 */
package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IBalanceRechargeView extends MvpView {
    void showVirtualOrder(AddVirtualOrderBean.VirtualOrderData data);
}
