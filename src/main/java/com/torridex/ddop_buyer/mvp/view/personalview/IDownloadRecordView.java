/*
 * Declares the callbacks for a list of ImageHistoryBean items that also reports download counts
 * and per-id result JSON. Beyond the paging hooks it adds an edit-mode switch, two separate empty
 * states, disabling load-more and a batch-completion notice.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：下载记录
 */

public interface IDownloadRecordView extends MvpView{

    void showImageHistory(List<ImageHistoryBean> productImages);

    void showDownloadCount(int downloaded, int total);

    void showDownloadResult(String id, String resultJson);

    void setHasMore(boolean refresh);

    void removeLoadMoreView(boolean enabled);

    void setEditMode(boolean mode);

    void showEmptyHistory();

    void showNoRecordView();

    void disableLoadMore();

    void onBatchComplete();

    void finishRefresh();

    void finishLoadMore();
}
