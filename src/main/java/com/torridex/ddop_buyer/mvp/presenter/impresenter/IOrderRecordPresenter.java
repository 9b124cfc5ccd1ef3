/*
 * Contract for the order record list: refreshing from the first page or loading the next one, each
 * filtered by a keyword.
 */
package com.torridex.ddop_buyer.mvp.presenter.impresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.imview.IOrderRecordView;

public interface IOrderRecordPresenter extends Presenter<IOrderRecordView> {
    void refreshOrders(String replyPlatformOrderId);

    void loadMoreOrders(String currentKeyword);
}
