package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsDetail;

/**
 * 系统消息详情Presenter
 */

public interface ISystemNewsDetailPresenter extends Presenter<ISystemNewsDetail> {

    /**
     * 标记为已读
     *
     * @param newsId 消息id
     */
    void markNoticeRead(String newsId);

    /**
     * 加载申请资料
     *
     * @param newsId 消息id
     */
    void loadApplyInfo(String newsId);
}
