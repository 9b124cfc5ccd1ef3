/*
 * Declares one callback that takes a String code and message, like IForgetPasswordActivityView.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface IRegisterActivityView extends MvpView {
    void showRegisterResult(String code,String msg);

}
