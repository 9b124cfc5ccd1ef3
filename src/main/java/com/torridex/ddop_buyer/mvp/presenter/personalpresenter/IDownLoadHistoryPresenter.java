package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownLoadHistoryView;

/**
 * 下载记录Presenter
 */
public interface IDownLoadHistoryPresenter extends Presenter<IDownLoadHistoryView> {

    /**
     * 刷新
     */
    void refresh();

    /**
     * 删除记录
     *
     * @param goodsNo 商品货号
     */
    void deleteRecord(String goodsNo);

    /**
     * 加载更多
     */
    void loadMore();
}
