/*
 * Presenter contract for the second registration step, bound to an INoValidateCodeSecondView. It
 * loads the data dictionary, uploads files one at a time and submits the application with
 * province, city and county numbers.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeSecondView;

import java.io.File;
import java.util.List;

public interface INoValidateCodeSecondActivityPresenter extends Presenter<INoValidateCodeSecondView> {

    /**
     * reserved1 to reserved3 carry the province, city and county names, which are not sent.
     */
    void submitApply(String keyCode, String memberName, String mobilePhone,
                     String reserved1, String reserved2, String reserved3,
                     String provinceNo, String cityNo, String countyNo, String detailAddress, String sex,
                     String telephone, String identityNo, String businessLicenseNo,
                     List<String> identityPics, List<String> businessLicenseUrls,
                     String businessDesc, String shopType, String shopName, String otherPlatform, String joinType);

    /**
     * Uploads a single file under the given name and type tag.
     */
    void uploadFile(String fileName, String type, File file);

    /**
     * Loads the dictionary data the form's choices are built from.
     */
    void loadDataDict();
}
