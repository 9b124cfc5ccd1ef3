/*
 * Declares a single setPayPassword call taking the password, its confirmation, a code and a mobile
 * number.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.ISettingPayPwdView;

public interface ISettingPayPwdPresenter extends Presenter<ISettingPayPwdView> {

    void setPayPassword(String pwd, String cfn_pwd, String code, String mobile);

}
