/*
 * Pages through the picture download history for the logged-in token using IDownLoadHistoryModel
 * and shows the accumulated list. loadFirstPage, refreshRecords and loadMoreRecords all lead into
 * loadRecords. Its success callback clears or extends items and advances the page field after a
 * full page. It also tells the view whether more pages remain.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IDownLoadHistoryModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownLoadHistoryView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载历史记录
 *
 */
public class DownLoadHistoryPresenter implements IDownLoadHistoryPresenter  {
    final IDownLoadHistoryView view;
    private final IDownLoadHistoryModel model;
    int pageSize = 10;
    /**
     * Next page to fetch; it starts at 1, is reset to 1 by a successful refresh and is incremented
     * after each full page.
     */
    int page = 1;
    List<PicDownloadsHistoryBean.DownList> items = new ArrayList<>();
    public DownLoadHistoryPresenter(IDownLoadHistoryView view, IDownLoadHistoryModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadFirstPage(String id) {
        // The id argument is not used, and the current page field is passed rather than a literal
        // 1, so before any load it requests page 1.
        loadRecords(true, page);
    }

    private void loadRecords(final boolean refresh, int page) {
        boolean is = NetWorkUtil.isNetworkAvailable();
        if (!is) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.queryDownLoadHistory(tokenId, page, pageSize, new DefaultPresenterCallBack<PicDownloadsHistoryBean.DownLoadData>() {
                @Override
                public void onSuccess(PicDownloadsHistoryBean.DownLoadData downLoadData) {

                    // A refresh replaces the list with this page; a load-more appends and hides
                    // the empty view first.
                    if (refresh) {
                        items.clear();
                        DownLoadHistoryPresenter.this.page = 1;
                        view.finishRefresh();
                    } else {
                        view.finishLoadMore();
                        view.showEmptyView(false);
                    }

                    items.addAll(downLoadData.items);
                    view.showDownloadList(items);


                    // Fewer than pageSize rows means this was the last page: hasMore goes false,
                    // and the empty view shows only if items is still empty. With 10 rows, page
                    // advances (for example from 1 to 2) and load-more stays enabled.
                    if (downLoadData.items.size() < pageSize) {
                        view.setHasMore(false);
                        if (items.size() == 0) {
                            view.showEmptyView(true);
                        }
                    } else {

                        DownLoadHistoryPresenter.this.page++;
                        view.setHasMore(true);
                    }
                }

                @Override
                public void onError(String error) {
                    view.hideLoading();
                    view.showError(error);
                }
            });
        }

    }

    @Override
    public void loadMoreRecords() {
        loadRecords(false, page);
    }

    @Override
    public void refreshRecords() {
        loadRecords(true, 1);
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void attachView(IDownLoadHistoryView view) {

    }

}
