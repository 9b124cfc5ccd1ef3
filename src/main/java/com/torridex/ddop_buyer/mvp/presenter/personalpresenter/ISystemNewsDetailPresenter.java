package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsDetail;

/**
 * 系统消息详情Presenter
 */

public interface ISystemNewsDetailPresenter extends Presenter<ISystemNewsDetail> {

    /**
     * 加载消息内容
     *
     * @param newsId 消息id
     */
    void loadNewsDetail(String newsId);

    /**
     * 标记为已读
     *
     * @param newsId 消息id
     */
    void markAsRead(String newsId);
}
