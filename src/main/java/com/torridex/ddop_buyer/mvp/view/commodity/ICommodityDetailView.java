/*
 * Declares callbacks for a CommodityDetail list and an argument-free download-button reset, plus
 * detail info given as two Strings with an isPrice flag.
 */
package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface ICommodityDetailView extends MvpView {

    void showDetails(List<CommodityDetail> details);

    void resetDownloadButton();


    void showDetailInfo(String price, String textNumber, boolean isPrice);
}
