/*
 * Declares a paged, token-based system message query that returns its notice list data through a
 * presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 系统消息
 */
public interface ISystemNewsModel {
    public abstract void querySystemNews(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack<NoticeStationListBean.NoticeListDatas> callBack);
}
