/*
 * Declares one paged query of bank credit-transfer history; the token is not a parameter, and
 * results return through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.CreditTransferBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 银行圈存操作历史记录列表
 */
public interface IBankRechargeHistoryListModel {
    public abstract void queryBankTransData(int pageNo, int pageSize, DefaultPresenterCallBack<CreditTransferBean.BankTransData> callBack);
}
