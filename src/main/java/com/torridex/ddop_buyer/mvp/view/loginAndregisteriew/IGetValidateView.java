/*
 * Declares five callbacks: a String message, two setters that take a validate String, and two
 * int-valued state changes.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface IGetValidateView extends MvpView {
    void showMessage(String message);

    void setValidateText(String validate);

    void setValidate(String validate);

    void changeAvailable(int available);

    void changeState(int state);
}
