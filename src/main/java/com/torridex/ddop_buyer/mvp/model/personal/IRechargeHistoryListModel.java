/*
 * Declares a paged deposit-records query with the same signature as the one in
 * IAdvancePaymentRechargeModel, answered through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 充值记录列表
 */
public interface IRechargeHistoryListModel {
    public abstract void queryDepositRecords(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack<DepositRecordsData> callBack);
}
