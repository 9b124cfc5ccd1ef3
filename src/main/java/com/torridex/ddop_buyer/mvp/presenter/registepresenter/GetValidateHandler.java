/*
 * Turns messages posted by GetValidatePresenter into view updates on the handler's thread. A
 * failure message hides loading, sets state 3 and shows the failure text. The start message and
 * the tick message both advance the presenter's countdown. It reads the presenter's
 * package-private view field directly, so it must stay in the same package.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.os.Handler;
import android.os.Message;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;

class GetValidateHandler extends Handler {
    final GetValidatePresenter presenter;
    GetValidateHandler(GetValidatePresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch(msg.what){
            case GetValidatePresenter.MSG_FAILURE:
                presenter.view.hideLoading();
                presenter.view.changeState(3);
                presenter.view.showMessage(ZJSJApplication.getInstance().getString(R.string.register_GetValidateFailure));
                break;
            case GetValidatePresenter.MSG_START_COUNTDOWN:
                // tickCountdown posts the next tick itself, so one start message drives the whole
                // countdown.
                presenter.tickCountdown();
                break;
            // countdown tick
            case -1:
                presenter.tickCountdown();
                break;
            default :
                break;
        }
    }

}
