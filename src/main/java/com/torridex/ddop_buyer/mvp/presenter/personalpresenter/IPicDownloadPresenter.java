package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;

/**
 * 下载文件Presenter
 */
public interface IPicDownloadPresenter extends Presenter<IPicDownloadView> {
    /**
     * 开始下载
     */
    void startDownload();

    /**
     * 判断是否正在下载
     */
    boolean isDownloading();

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 获取当前进度
     */
    int getProgress();
}
