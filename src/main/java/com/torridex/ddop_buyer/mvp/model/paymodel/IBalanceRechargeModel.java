/*
 * Declares the single call that creates a virtual order for a balance recharge; the result arrives
 * later through the callback.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IBalanceRechargeModel {

    void addVirtualOrder(int piece, String goodsNo, String skuNo, int serviceType, String depositAmount, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback);

}
