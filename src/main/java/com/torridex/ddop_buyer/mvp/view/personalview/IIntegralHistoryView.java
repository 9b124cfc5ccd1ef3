/*
 * Declares the callbacks for integral data in two forms: a list of IntegralByMonthData, and a
 * separate paged list of IntegralData. The paged list uses the same more-data, empty-view and
 * finish-refresh/finish-load-more hooks as the other list views.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IIntegralHistoryView extends MvpView {

    void showMonthlyIntegral(List<getIntegralByMonthBean.IntegralByMonthData> integralByMonthData);

    void showIntegralList(List<getIntegralListBean.IntegralData> integralData);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
