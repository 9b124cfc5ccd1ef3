package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IAdvancePaymentRechargeView;

/**
 * 预付款充值Presenter
 */

public interface IAdvancePaymentRechargedPresenter extends Presenter<IAdvancePaymentRechargeView> {

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 充值
     *
     * @param amount
     */
    void recharge(String amount);

    /**
     * 查询充值结果
     *
     * @param orderNo
     */
    void queryRechargeResult(String orderNo);

    /**
     * 加载更多
     */
    void loadMore();
}
