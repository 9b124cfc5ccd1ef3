package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsView;

/**
 * 系统消息列表Presenter
 */

public interface ISystemNewsPresenter extends Presenter<ISystemNewsView> {

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 将列表中该消息标为已读
     *
     * @param type 消息id
     */
    void markNoticeRead(String type);

    /**
     * 加载更多消息
     */
    void loadMore();

    /**
     * 判断当前是否有未读消息
     *
     * @return true,有未读消息，false，无未读消息
     */
    boolean hasUnread();

    /**
     * 全部标记为已读
     */
    void markAllAsRead();
}
