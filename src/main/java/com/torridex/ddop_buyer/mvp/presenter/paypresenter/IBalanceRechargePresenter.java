/*
 * Declares the balance-recharge presenter: one recharge call taking the virtual-order fields, plus
 * Presenter's attach and detach hooks.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.IBalanceRechargeView;

public interface IBalanceRechargePresenter extends Presenter<IBalanceRechargeView> {
     void recharge(int rechargeType, String orderList, String priceList, int orderNum, String tolPri);
}
