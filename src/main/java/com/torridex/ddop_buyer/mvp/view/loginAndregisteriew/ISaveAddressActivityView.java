/*
 * Callbacks through which the receiver address presenter hands the checked form back to the screen
 * and reports the save result.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * View of the first receiver address screen. saveAddress receives the checked form; onAddressSaved
 * gets "000" once the server has stored it.
 */
public interface ISaveAddressActivityView extends MvpView {

    void onAddressSaved(String code);

    /**
     * The parameters follow the same field order as
     * ISaveAddressActivityPresenter.validateAndSubmit.
     */
    void saveAddress(String tokenId, String consignee, String consigneePhone, String regioncode, String postalcode,
                     String region, String provinceNo, String cityNo, String countyNo, String detailAddress);
}
