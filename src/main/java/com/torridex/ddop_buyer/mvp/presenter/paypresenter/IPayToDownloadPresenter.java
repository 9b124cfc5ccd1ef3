/*
 * Declares the buy-downloads presenter: load the page info, and create an order from four order
 * fields, on top of Presenter's hooks.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.IPayToDownloadView;

public interface IPayToDownloadPresenter extends Presenter<IPayToDownloadView> {

    void loadDownloadInfo();

    void createDownloadOrder(int priceGrand, String orderList, String priceList, int orderNum);
}
