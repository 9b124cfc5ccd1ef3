package com.torridex.ddop_buyer.mvp.view.imview;

import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * finishRefresh and refreshCart match other views by signature. A class implementing several of
 * them shares those bodies.
 */
public interface IOrderRecordView extends MvpView {

    void showOrderRecords(List<OrderRecordBean> results);

    void clearRecords();

    void setRecordEmpty(boolean isRecordEmpty);

    void setRecordLoadingMore(boolean isLoadingMore);

    void setRecordRefreshing(boolean isRefreshing);

    void showRecordError();

    void finishRefresh();


    void refreshCart();
}
