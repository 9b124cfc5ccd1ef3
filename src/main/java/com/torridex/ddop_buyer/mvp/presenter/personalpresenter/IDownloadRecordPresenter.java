package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownloadRecordView;

import java.util.List;

/**
 * 下载记录Presenter
 */
public interface IDownloadRecordPresenter extends Presenter<IDownloadRecordView> {

    /**
     * 刷新
     */
    void refresh();

    /**
     * 设置下载限制
     *
     * @param limit 限制
     */
    void setDownloadLimit(int limit);

    /**
     * 下载图片
     *
     * @param selectImages 选择的图片集合
     */
    void downloadImages(List<ImageHistoryBean> selectImages);

    /**
     * 加载更多
     */
    void loadMore();
}
