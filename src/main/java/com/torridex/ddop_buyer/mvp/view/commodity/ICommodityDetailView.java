package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * refreshCart has the same signature as in IShoppingCartView and IOrderRecordView, so one
 * implementing class answers all of them with a single body.
 */
public interface ICommodityDetailView extends MvpView {

    void showDetails(List<CommodityDetail> details);

    void refreshCart();


    /**
     * price and textNumber are both String, so swapping them still compiles.
     */
    void showDetailInfo(String price, String textNumber, boolean isPrice);
}
