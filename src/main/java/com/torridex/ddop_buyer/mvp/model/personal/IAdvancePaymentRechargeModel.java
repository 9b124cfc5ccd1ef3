/*
 * Declares the two asynchronous queries behind the deposit-records screen: a page of deposit
 * records and the account balance, each answered through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 充值记录加载
 */
public interface IAdvancePaymentRechargeModel {
    public abstract void queryDepositRecords(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack<DepositRecordsData> callBack);
    public abstract void queryBalance(DefaultPresenterCallBack<QueryBalance> callBack);
}
