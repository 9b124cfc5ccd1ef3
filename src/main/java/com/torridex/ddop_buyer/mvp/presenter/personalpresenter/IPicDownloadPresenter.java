package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;

/**
 * 下载文件Presenter
 */
public interface IPicDownloadPresenter extends Presenter<IPicDownloadView> {
    /**
     * 加载下载次数等信息
     */
    void loadDownloadInfo();

    /**
     * 剩余次数是否还能下载
     */
    boolean canDownload();

    /**
     * 剩余下载次数减一
     */
    void decreaseRemainingCount();

    /**
     * 获取剩余下载次数
     */
    int getRemainingCount();
}
