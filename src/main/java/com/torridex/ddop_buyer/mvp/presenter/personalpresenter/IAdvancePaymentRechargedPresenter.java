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
     * 加载下一页记录
     *
     * @param amount
     */
    void loadMoreRecords(String amount);

    /**
     * 刷新记录
     *
     * @param orderNo
     */
    void refreshRecords(String orderNo);

    /**
     * 查询余额
     */
    void loadBalance();
}
