/*
 * Declares one callback that carries a result code and a message, both Strings.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface IForgetPasswordActivityView extends MvpView {
    void showResetResult(String code,String msg);
}
