package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IBankRechargeHistoryListView;

/**
 * 银行充值记录列表Presenter
 */

public interface IBankRechargeHistoryListPresenter extends Presenter<IBankRechargeHistoryListView> {

    /**
     * Reloads the bank recharge history shown by the attached view.
     */
    void refresh();

    /**
     * 加载充值记录
     *
     * @param rechargeType 充值方式
     */
    void loadRecords(String rechargeType);

    /**
     * 过滤指定充值银行
     *
     * @param bankNo 银行编号
     */
    void filterByBank(String bankNo);
}
