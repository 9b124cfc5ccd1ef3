/*
 * Presenter contract for the application form screen, bound to an IInputApplyInfoView. It loads
 * the platform list and submits the filled form, with the images and opening licenses given as
 * lists of strings.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IInputApplyInfoView;

import java.util.List;

public interface IInputApplyInfoPresenter extends Presenter<IInputApplyInfoView> {

    /**
     * Loads the platforms the form offers for selection.
     */
    void getPlatformList();

    /**
     * isAgain picks the repeat application instead of the first one.
     */
    void submitApply(String shareCode, String trueName, String phoneNumber, String weixin, String email,
                     String introducer, String provinceName, String cityName, String areaName,
                     String detailedAddress, String gender, String contactMobile, String idcardNumber,
                     String businessLicense, List<String> images, List<String> openingLicense,
                     String description, String buyer, String classify, String code, boolean isAgain);
}
