/*
 * Declares the callbacks for a paged list of TradeRecordBean.RecordList entries; the row total
 * comes with each batch as a String rather than a number.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.TradeRecordBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：交易记录
 */

public interface ITradeRecordView extends MvpView {


    void showTradeRecords(List<TradeRecordBean.RecordList> recordList, String totalRows);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
