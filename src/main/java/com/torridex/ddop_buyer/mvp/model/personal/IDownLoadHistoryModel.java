/*
 * Declares a paged, token-based query of picture download history whose result arrives
 * asynchronously through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 下载历史
 */
public interface IDownLoadHistoryModel {
    public abstract void queryDownLoadHistory(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack<PicDownloadsHistoryBean.DownLoadData> callBack);
}
