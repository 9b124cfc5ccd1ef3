package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IRechargeHistoryListView;

/**
 * 充值记录列表Presenter
 */

public interface IRechargeHistoryListPresenter extends Presenter<IRechargeHistoryListView> {
    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 根据日期查询充值记录
     *
     * @param date 日期
     */
    void queryByDate(String date);

    /**
     * 根据充值状态筛选
     *
     * @param status 充值状态
     */
    void filterByStatus(String status);
}
