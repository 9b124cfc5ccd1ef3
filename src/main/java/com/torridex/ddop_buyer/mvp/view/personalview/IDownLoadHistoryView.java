/*
 * Declares the callbacks for a paged list of PicDownloadsHistoryBean.DownList entries, with the
 * same more-data, empty-view and finish-refresh/finish-load-more hooks as the other list views.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：下载图片历史
 */

public interface IDownLoadHistoryView extends MvpView {

    void showDownloadList(List<PicDownloadsHistoryBean.DownList> downloadList);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
