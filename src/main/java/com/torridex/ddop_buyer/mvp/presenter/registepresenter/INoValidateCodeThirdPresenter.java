/*
 * Contract for loading apply information, chosen by audit status and an optional record id.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;

public interface INoValidateCodeThirdPresenter extends Presenter {

    void loadApplyInfo(String tokenId, int audit_status, String id);
}
