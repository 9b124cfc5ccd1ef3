/*
 * Contract for the send-code presenter: set the phone parameters, send the code and advance the
 * countdown.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;

public interface IGetValidatePresenter extends Presenter {

    void tickCountdown();

    void sendValidateCode();

    void setParams(String phone, String type, boolean tokenRequired);
}
