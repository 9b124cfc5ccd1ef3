/*
 * Contract for the key-code registration step: validate the key code with shop details, and load
 * user info, the data dictionary and addresses.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;

public interface IHaveValidateCodeSecondPresenter extends Presenter {

    void loadDataDict();

    void loadUserInfo(String tokenId);

    void validateKeyCode(String keyCode, String mobilePhone, String shopType, String businessLicenseUrl, String shopName, String businessLicenseNo, String otherPlatform);

    void loadAddress();
}
