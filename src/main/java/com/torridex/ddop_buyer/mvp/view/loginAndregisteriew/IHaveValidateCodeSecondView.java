/*
 * Declares four callbacks: three take a bean (AddressBean, DataDictListBean, UserBean) and one
 * takes a String. showAddress matches IConfirmOrderActivityView's signature.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IHaveValidateCodeSecondView extends MvpView {
    void showAddress(AddressBean addressBean);

    void showDataDict(DataDictListBean dataDictListBean);

    void showUser(UserBean userBean);

    void showKeyCodeVerified(String message);
}
