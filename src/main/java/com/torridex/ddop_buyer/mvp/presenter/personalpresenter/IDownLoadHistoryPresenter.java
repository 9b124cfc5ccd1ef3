package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownLoadHistoryView;

/**
 * 下载记录Presenter
 */
public interface IDownLoadHistoryPresenter extends Presenter<IDownLoadHistoryView> {

    /**
     * 加载下一页
     */
    void loadMoreRecords();

    /**
     * 加载第一页
     */
    void loadFirstPage(String goodsNo);

    /**
     * 刷新
     */
    void refreshRecords();
}
