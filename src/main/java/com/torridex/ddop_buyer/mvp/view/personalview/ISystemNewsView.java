/*
 * Declares the callbacks for a paged list of NoticeStationListBean.NoticeList entries, plus the
 * empty-view, more-data and finish-refresh/finish-load-more hooks.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：通知页
 */

public interface ISystemNewsView extends MvpView {

    void showNoticeList(List<NoticeStationListBean.NoticeList> noticeLists);

    void showEmptyView(boolean refresh);

    void setHasMore(boolean enabled);

    void finishRefresh();

    void finishLoadMore();


}
