package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ITradeRecordView;

/**
 * 资金明细列表
 */

public interface ITradeRecordPresenter extends Presenter<ITradeRecordView> {

    /**
     * 加载交易记录
     */
    void loadTradeRecords(String tradeType);

    /**
     * 根据日期获取交易记录
     *
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    void loadTradeRecordsByDate(String startDate, String endDate);

    /**
     * 根据交易状态筛选交易记录
     *
     * @param status 交易状态
     */
    void filterByStatus(String status);
}
