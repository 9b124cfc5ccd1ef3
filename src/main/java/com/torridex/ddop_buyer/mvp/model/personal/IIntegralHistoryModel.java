package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 积分历史
 */
public interface IIntegralHistoryModel {
    /**
     * 查询积分列表
     */
    public abstract void queryIntegralList(String tokenId, DefaultPresenterCallBack<getIntegralListBean> callBack);

    /**
     * 查询月积分数据
     */
    public abstract void queryIntegralByMonth(String tokenId, String time, DefaultPresenterCallBack<getIntegralByMonthBean> callBack);
}
