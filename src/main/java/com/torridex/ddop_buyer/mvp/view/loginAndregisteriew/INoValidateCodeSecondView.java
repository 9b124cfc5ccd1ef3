/*
 * Declares a String submit-result callback and a DataDictListBean callback that matches
 * IHaveValidateCodeSecondView's signature.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface INoValidateCodeSecondView extends MvpView {
    void showSubmitResult(String message);

    void showDataDict(DataDictListBean dataDictListBean);
}
