/*
 * Declares a single callback that receives a UserApplyInfo object.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface INoValidateCodeThirdActivityView extends MvpView {
    void showApplyInfo(UserApplyInfo applyInfo);
}
