/*
 * Declares the bank-card transfer calls: listing prepay banks, submitting a prepay, creating a
 * virtual order and fetching a prepay value. Each call reports through its callback; in
 * BankcardTransferModel, a repeated call replaces the pending callback of the same kind.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IBankcardTransferModel {

    void loadBankList(DefaultPresenterCallBack<PrepayBankListBean.BankData> callback);

    void addPrepay(String bankCode, String bankName, String upgradeLevel, String amount, String userName, String tradeNo, DefaultPresenterCallBack<String> callback);

    void addVirtualOrder(int piece, String goodsNo, String skuNo, int serviceType, String depositAmount, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback);

    void loadPrepayValue(String level, String amount, DefaultPresenterCallBack<String> callback);

}
