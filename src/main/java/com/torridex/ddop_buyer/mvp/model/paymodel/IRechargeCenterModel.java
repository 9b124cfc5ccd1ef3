package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IRechargeCenterModel {

    /**
     * The token is passed in here, while checkUpgrade takes none.
     */
    void loadGradeList(String tokenId, DefaultPresenterCallBack<GradeListData> callback);

    void checkUpgrade(String rechargeId, String rechargeAmount, DefaultPresenterCallBack<String> callback);

}
