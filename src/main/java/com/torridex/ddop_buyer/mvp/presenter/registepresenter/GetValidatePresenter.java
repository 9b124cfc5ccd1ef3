/*
 * Drives the send-code button for phone verification. setParams stores the phone, type and token
 * flag and sets the button state, and sendValidateCode checks the phone and sends the request. The
 * HTTP callbacks then either start a countdown or re-enable the button. The countdown runs through
 * GetValidateHandler: each tickCountdown call posts a delayed tick that calls tickCountdown again
 * one second later, until the count reaches zero. The seconds counter is static, so every instance
 * shares it, and a value of 60 means no countdown is running. setParams must run before
 * sendValidateCode, which reads the stored phone.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.os.Handler;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetValidateApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IGetValidateView;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.widget.GetValidate;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidatePresenter implements HttpListener, IGetValidatePresenter{

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the presenter, and that thread must have one.
     */
    private Handler handler  = new GetValidateHandler(this);
    /**
     * Static and shared by all instances. tickCountdown lowers it by one per second and puts it
     * back to 60 when it ends. setParams only changes the button state while it is 60 or more.
     */
    private static int countdownSeconds = 60;
    private static final int STATE_ENABLED = 3;
    private static final int STATE_LOADING = 4;
    protected static final int MSG_FAILURE = 0;
    protected static final int MSG_START_COUNTDOWN = 1;
    protected static final int MSG_IDLE = 2;
    private String phone;
    private String type;
    private boolean tokenRequired;
    private static final int MSG_TICK = -1;

    IGetValidateView view ;



    /**
     * The widget is stored as an IGetValidateView, so GetValidate has to implement that interface.
     */
    public GetValidatePresenter(GetValidate view) {
        this.view = view;
    }

    @Override
    public void attachView(MvpView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {
        // Passing null removes every pending tick and failure message, which stops the countdown
        // before the counter is reset.
        handler.removeCallbacksAndMessages(null);
        countdownSeconds = 60 ;
        view.changeState(STATE_ENABLED);
    }

    /**
     * 发送验证码的逻辑
     */
    @Override
    public void sendValidateCode() {
        boolean isPhone = DataTools.isPhoneNumber(phone);
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // An empty phone and a malformed phone both re-enable the button and show a message, and
        // no request is sent.
        if (TextUtils.isEmpty(phone)){
            view.changeAvailable(STATE_ENABLED);
            view.showMessage(ZJSJApplication.getInstance().getString(R.string.Login_empty_phone));

        }else if (!isPhone){
            view.changeAvailable(STATE_ENABLED);
            view.showMessage(ZJSJApplication.getInstance().getString(R.string.Login_Corrent_phone));
        }else{
            // Sets state 4 and shows loading until onSuccess or onFailure answers.
            view.changeState(STATE_LOADING);
            view.showLoading();
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("phone", phone);
            // type is sent only when it is non-empty, and tokenId only when the caller asked for
            // it.
            if(!TextUtils.isEmpty(type)){
                params.put("type", type);
            }
            if(tokenRequired){
                params.put("tokenId", tokenId);
            }
            GetValidateApi api = new GetValidateApi(params ,this);
            HttpManager.getInstance().send(api);
        }

    }

    @Override
    public void setParams(String phone, String type, boolean tokenRequired) {
        // phone and type must be non-null, because toString is called on both.
        this.phone = ((String)phone).toString();
        this.type = ((String) type).toString();
        this.tokenRequired = tokenRequired;

        // While a countdown runs the count is below 60, so the button state is left to the
        // countdown. Otherwise a non-empty phone enables the button (state 3) and an empty one
        // sets state 4.
        if(countdownSeconds >= 60){
            if(!TextUtils.isEmpty(phone)){
                view.changeState(STATE_ENABLED);
            }else{
                view.changeState(STATE_LOADING);
            }
        }
    }

    @Override
    public void tickCountdown() {
        // Posts the next tick before lowering the count. Starting from 60, the first call shows
        // 59, and the sixtieth shows 0 and still posts one more tick. The sixty-first call then
        // takes the else branch.
        if(countdownSeconds > 0){
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            countdownSeconds -- ;
            view.setValidateText(countdownSeconds+ZJSJApplication.getInstance().getString(R.string.register_time_again_get));
        }else{
            view.setValidateText(ZJSJApplication.getInstance().getString(R.string.register_again_get));
            view.changeState(STATE_ENABLED);
            // Reset so that setParams and the next send see no countdown running.
            countdownSeconds=60;
        }
    }


    @Override
    public void onSuccess(String apiName, String json, int errorCode) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean flag = obj.optBoolean("code");
            String code = obj.optString("code");
            String errorMessage = obj.optString("errorMessage");
            // Only the string code "000" counts as success. The message joins two resource strings
            // around the phone number.
            if ("000".equals(code)) {
                view.hideLoading();
                view.showMessage("          "+ ZJSJApplication.getInstance().getString(R.string.register_send_first)+"\n"+phone+ZJSJApplication.getInstance().getString(R.string.register_send_second));
                // Starts the countdown through the handler rather than calling tickCountdown
                // directly.
                handler.sendEmptyMessage(MSG_START_COUNTDOWN);
            } else {
                view.hideLoading();
                view.showMessage(errorMessage);
                view.changeState(STATE_ENABLED);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON goes to the handler's failure case, which hides
            // loading, sets state 3 and shows the failure text.
            handler.sendEmptyMessage(MSG_FAILURE);
            e.printStackTrace();
        }

    }



    @Override
    public void onFailure(String apiName, String message, int errorCode) {
        // The failure message posted below hides loading and sets state 3 again, then adds the
        // failure text.
        view.hideLoading();
        view.changeState(STATE_ENABLED);
        handler.sendEmptyMessage(MSG_FAILURE);
    }
}
