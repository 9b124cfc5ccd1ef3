/*
 * Declares two callbacks: one receives VirtualOrderData, the same type IBalanceRechargeView
 * receives, and the other receives PayDownloadBean.DownloadData.
 */
package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IPayToDownloadView extends MvpView {
    void showDownloadOrder(AddVirtualOrderBean.VirtualOrderData data);

    void showDownloadData(PayDownloadBean.DownloadData downloadData);
}
