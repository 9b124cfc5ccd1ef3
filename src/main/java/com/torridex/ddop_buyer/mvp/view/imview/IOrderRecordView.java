/*
 * Declares callbacks for a paged OrderRecordBean list: showing and clearing records, refresh and
 * has-more toggles, removing the load-more view, a no-data state, and ending refresh or load-more.
 */
package com.torridex.ddop_buyer.mvp.view.imview;

import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IOrderRecordView extends MvpView {

    void showOrderRecords(List<OrderRecordBean> results);

    void clearRecords();

    void removeLoadMoreView(boolean isRecordEmpty);

    void setHasMore(boolean isLoadingMore);

    void setRecordRefreshing(boolean isRefreshing);

    void showNoData();

    void finishRefresh();


    void finishLoadMore();
}
