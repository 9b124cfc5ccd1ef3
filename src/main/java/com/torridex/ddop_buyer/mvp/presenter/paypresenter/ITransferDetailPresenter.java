/*
 * Declares the transfer-detail presenter: load the grade list, cancel a transfer, and load a
 * transfer's details by order number.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.ITransferDetailView;

public interface ITransferDetailPresenter extends Presenter<ITransferDetailView> {
    void loadGradeList();

    void cancelTransfer(String orderNo);

    void loadDetail(String orderNo);
}
