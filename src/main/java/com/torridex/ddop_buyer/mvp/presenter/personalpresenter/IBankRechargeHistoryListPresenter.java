/*
 * Declares the bank recharge history list presenter: a refresh plus paged loading and refreshing
 * of records, bound to its list view through Presenter.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IBankRechargeHistoryListView;

/**
 * 银行充值记录列表Presenter
 */

public interface IBankRechargeHistoryListPresenter extends Presenter<IBankRechargeHistoryListView> {

    void refresh();

    /**
     * 加载下一页
     *
     * @param rechargeType 未使用
     */
    void loadMoreRecords(String rechargeType);

    /**
     * 刷新
     *
     * @param bankNo 未使用
     */
    void refreshRecords(String bankNo);
}
