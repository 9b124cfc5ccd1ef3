/*
 * Declares the bank-transfer presenter's four requests (bank list, virtual order creation, upgrade
 * check and transfer submission) plus Presenter's attach and detach hooks for
 * IBankcardTransferView.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.IBankcardTransferView;

public interface IBankcardTransferPresenter extends Presenter<IBankcardTransferView> {
    void loadBankList();

    void createVirtualOrder(int rechargeType, String orderList, String priceList, int orderNum, String tolPri);

    void checkUpgrade(String pwd, String mobile);

    void transfer(String bankNo, String cardNo, String acountName, String amount, String pwd, String bankbranch);
}
