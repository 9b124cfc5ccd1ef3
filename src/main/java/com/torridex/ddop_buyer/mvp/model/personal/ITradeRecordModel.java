package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.TradeRecordBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 交易记录Model接口
 */
public interface ITradeRecordModel {
    /**
     * 查询交易列表
     */
    public abstract void queryTradeRecords(String tokenId, String flag, int pageNo, int pageSize, DefaultPresenterCallBack<TradeRecordBean.RecordDatas> callBack);
}
