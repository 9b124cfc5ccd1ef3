/*
 * Presenter contract for the receiver address screen, bound to an ISaveAddressActivityView.
 * validateAndSubmit takes the raw form, and submitAddress sends it with a type that selects the
 * join variant.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ISaveAddressActivityView;

public interface ISaveAddressActivityPresenter extends Presenter<ISaveAddressActivityView> {

    /**
     * type 1 sends joinType "2" with the address.
     */
    void submitAddress(String tokenId, String consignee, String consigneePhone, String regioncode, String postalcode,
                       String region, String provinceNo, String cityNo, String countyNo, String detailAddress, int type);

    /**
     * Takes the same fields in the same order as submitAddress, but no type.
     */
    void validateAndSubmit(String tokenId, String consignee, String consigneePhone, String regioncode, String postalcode,
                           String region, String provinceNo, String cityNo, String countyNo, String detailAddress);
}
