/*
 * Declares one callback that takes UpdateLoginBean.mData together with a separate String message.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.domain.UpdateLoginBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IUpdateLoginPwdActivityView extends MvpView {

    void showUpdateResult(UpdateLoginBean.mData data,String msg);
}
