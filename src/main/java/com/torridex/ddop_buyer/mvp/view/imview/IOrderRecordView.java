package com.torridex.ddop_buyer.mvp.view.imview;

import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IOrderRecordView extends MvpView {

    void showOrderRecords(List<OrderRecordBean> results);

    void clearRecords();

    void setRecordEmpty(boolean isRecordEmpty);

    void setRecordLoadingMore(boolean isLoadingMore);

    void setRecordRefreshing(boolean isRefreshing);

    void showRecordError();

    void finishRefresh();


    void finishLoadMore();
}
