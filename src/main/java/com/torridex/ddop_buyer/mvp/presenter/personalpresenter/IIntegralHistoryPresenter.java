package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IIntegralHistoryView;

/**
 * 积分记录列表Presenter
 */

public interface IIntegralHistoryPresenter extends Presenter<IIntegralHistoryView> {
    /**
     * 刷新
     */
    void refresh();

    /**
     * 加载更多
     */
    void loadMore();

    /**
     * 按照日期查询积分记录
     *
     * @param date 日期
     */
    void queryByDate(String date);

    /**
     * 按照类型筛选
     *
     * @param type 类型
     */
    void filterByType(String type);
}
