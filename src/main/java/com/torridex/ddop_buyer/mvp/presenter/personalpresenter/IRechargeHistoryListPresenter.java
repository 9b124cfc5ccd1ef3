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
     * 刷新
     *
     * @param date 日期
     */
    void refreshRecords(String date);

    /**
     * 加载下一页
     *
     * @param status 充值状态
     */
    void loadMoreRecords(String status);
}
