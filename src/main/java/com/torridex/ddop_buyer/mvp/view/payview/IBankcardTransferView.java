package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * showTransferOrder takes the same VirtualOrderData as IBalanceRechargeView. showLoadFailed is
 * shared by signature with other views.
 */
public interface IBankcardTransferView extends MvpView {
    void showTransferOrder(AddVirtualOrderBean.VirtualOrderData data);

    void openTransferDetail(String message);

    void showBankData(PrepayBankListBean.BankData bankData);

    void showUpgradeCheckResult(String code);

    void showLoadFailed();
}
