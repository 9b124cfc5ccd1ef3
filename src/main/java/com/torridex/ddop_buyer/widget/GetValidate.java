/*
 * Compound view pairing a verification-code input with a request button, acting as the view side
 * of a presenter that it builds and attaches during construction. A tap disables the button and
 * asks the presenter to send a code; the presenter then drives the button through changeState,
 * changeAvailable, setValidate and the message and loading callbacks. A Handler runs a 60-step
 * countdown on the button label, and a broadcast receiver registered at construction copies codes
 * from incoming SMS into the input. Owners must call unRegister when done, which removes the
 * receiver and detaches the presenter.
 */
package com.torridex.ddop_buyer.widget;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.event.PhoneAlreadyRegisterEvent;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.GetValidatePresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.IGetValidatePresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IGetValidateView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidate extends LinearLayout implements View.OnClickListener, IGetValidateView {
    private EditText mEditText;
    private TextView mGetValidate;
    private int customLayoutId = -1;
    private boolean mEnableDefaultColor;
    private IGetValidatePresenter mPresenter;
    private int customAllowResourceId = -1;
    private int customNotAllowResourceId = -1;
    /**
     * Despite the Id suffix, the two color fields hold resolved color values from getColor, which
     * are passed straight to setTextColor.
     */
    private int customAllowColorId = -1;
    private int customNotAllowColorId = -1;
    private int contentTextSize;
    /**
     * State codes the presenter passes to changeState and changeAvailable; any other value leaves
     * the button untouched.
     */
    private static final int ALLOW = 3;
    private static final int NOT_ALLOW = 4;
    private static final int TOP_TASK = 77;
    /**
     * Holds only the dialog from the latest showLoading, and hideLoading dismisses that one.
     */
    private Dialog mLoadingDialog;

    public EditText getmEditText() {
        return mEditText;
    }

    public GetValidate(Context context) {
        this(context,null);
    }

    public GetValidate(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GetValidate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the GetValidate styleable, so indices 0 to 6 must
        // match the declared attribute order; each falls back to a default layout, drawable,
        // color, size or false when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.GetValidate);
        customLayoutId = typedArray.getResourceId(0,R.layout.view_validate);
        customAllowResourceId = typedArray.getResourceId(1, R.drawable.login_white_frame_button);
        customNotAllowResourceId = typedArray.getResourceId(2,R.drawable.login_white_frame_button);
        customAllowColorId = typedArray.getColor(3,getResources().getColor(R.color.white));
        customNotAllowColorId = typedArray.getColor(4,getResources().getColor(R.color.unfocus));
        contentTextSize = typedArray.getDimensionPixelSize(5, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_28_0PX));
        mEnableDefaultColor = typedArray.getBoolean(6,false);
        typedArray.recycle();
        init(context,customLayoutId);
    }

    protected void init(Context context,int viewLayoutId){
        // mContext must be set before monitorSMS, which registers the receiver through it.
        mContext = context;
        View root = View.inflate(getContext(), viewLayoutId, this);
        mEditText = (EditText) root.findViewById(R.id.cle);
        mGetValidate = (TextView) root.findViewById(R.id.tv_validate_get);
        // Size is applied in raw pixels because contentTextSize was resolved with
        // getDimensionPixelSize.
        mGetValidate.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
        mGetValidate.setOnClickListener(this);
        // The button stays disabled until the presenter reports ALLOW through changeState or
        // changeAvailable.
        mGetValidate.setEnabled(false);
        // One toast is created here and reused via setText by the handler and the response
        // handler.
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        monitorSMS();
        // The presenter receives this view both in its constructor and through attachView;
        // unRegister later detaches it.
        mPresenter = new GetValidatePresenter(this);
        mPresenter.attachView(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_validate_get:
                // Disabling before the request keeps further taps from sending more requests until
                // the presenter re-enables the button.
                mGetValidate.setEnabled(false);
                mPresenter.sendValidateCode();
                break;
        }
    }

    /**
     * 显示信息
     * @param message
     */
    @Override
    public void showMessage(String message) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
            // An already-registered phone is detected by matching the localized string resource
            // text; a match posts an event on the default EventBus for other listeners.
            if (getContext().getString(R.string.mobile_phone_already_register).equals(message)) {
                EventBus.getDefault().post(new PhoneAlreadyRegisterEvent(true));
            }
        }
    }

    @Override
    public void setValidate(String validateContent) {
        mGetValidate.setText(validateContent);
    }

    @Override
    public void changeState(int state) {
        switch (state) {
            case ALLOW:
                mGetValidate.setEnabled(true);
                mGetValidate.setBackgroundResource(customAllowResourceId);
                mGetValidate.setTextColor(customAllowColorId);
                break;
            case NOT_ALLOW:
                mGetValidate.setEnabled(false);
                // When mEnableDefaultColor is true the custom disabled drawable is used, otherwise
                // a fixed drawable; the text color is the custom disabled color either way.
                if (mEnableDefaultColor) {
                    mGetValidate.setBackgroundResource(customNotAllowResourceId);
                }else{
                    mGetValidate.setBackgroundResource(R.drawable.validate_white_frame_button);
                }
                mGetValidate.setTextColor(customNotAllowColorId);
                break;
        }
    }


    @Override
    public void setValidateText(String validateContent) {
        mGetValidate.setText(validateContent);
    }

    /**
     * 改变是否可以获取验证码按钮的状态
     * @param state
     */
    @Override
    public void changeAvailable(int state) {
        // Unlike changeState, only the enabled flag changes; background and text color keep their
        // current look.
        switch (state) {
            case ALLOW:
                mGetValidate.setEnabled(true);
                break;
            case NOT_ALLOW:
                mGetValidate.setEnabled(false);
                break;
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is built on each call and overwrites the previous reference.
        mLoadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mLoadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }


    public void setPhoneListener(String phonenum, String nickname, boolean isHaveNickName) {
        mPresenter.setParams(phonenum,nickname,isHaveNickName);
    }

    public String getValidateString() {
        // Returns the typed code with surrounding whitespace trimmed, or an empty string when
        // nothing was typed.
        return mEditText.getText().toString().trim();
    }

    protected static final int SEND_SUCCESS = 1;
    protected static final int SEND_FAIL = 0;
    protected static final int SEND_FAIL_REASON = 2;
    Context mContext;
    Toast mToast;
    final void resetValidate(){
        // Restores the allowed look and enables the button without changing the label text.
        mGetValidate.setEnabled(true);
        mGetValidate.setBackgroundResource(customAllowResourceId);
        mGetValidate.setTextColor(customAllowColorId);
    }



    final void countDown(Context mContext) {
        // Each tick with time above zero schedules the next COUNT_DOWN one second later,
        // decrements and shows the remaining seconds; e.g. time 60 shows 59. After sixty ticks
        // time is 0, so the next tick restores the label, white text and default drawable, enables
        // the button and sets time back to 60 for the next round.
        if (time > 0) {
            handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000L);
            time--;
            mGetValidate.setText(time + "秒后重新获取");
        }else{
            mGetValidate.setText("重新获取验证码");
            mGetValidate.setTextColor(Color.WHITE);
            mGetValidate.setBackgroundResource(R.drawable.login_white_frame_button);
            mGetValidate.setEnabled(true);
            time = 60;
        }
    }

    public void resetMessage(){
        // Sets the counter back to 60 and, since a null token removes every pending message and
        // callback, stops a running countdown; the button label is left as it was.
        time = 60;
        handler.removeCallbacksAndMessages(null);
    }

    public static final int COUNT_DOWN = -1;
    /**
     * Static, so every GetValidate instance shares one countdown value.
     */
    private static int time = 60;
    /**
     * Created without a Looper, this Handler binds to the thread that builds the view, so queued
     * messages update the button on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case COUNT_DOWN:
                    countDown(mContext);
                    break;
                case TOP_TASK:
                    ActivityManager manager = (ActivityManager)
                            mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : manager.getRunningTasks(2)){
                    }
                    break;
                // SEND_SUCCESS starts the countdown with its first tick.
                case SEND_SUCCESS:
                    countDown(mContext);
                    break;
                // SEND_FAIL re-enables the button and replaces the toast text with the plain
                // failure message before showing it.
                case SEND_FAIL:
                    resetValidate();
                    mToast.setText("获取验证码失败");
                    mToast.show();
                    break;
            }
        }

    };

    private SMSBroadcast mBroadcast;

    private void monitorSMS() {
        mBroadcast = new SMSBroadcast();
        // Listens for incoming-SMS broadcasts on the view's context; the receiver stays registered
        // until unRegister.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mContext.registerReceiver(mBroadcast, filter);
    }

    public void unRegister() {
        if (null != mBroadcast) {
            mContext.unregisterReceiver(mBroadcast);
        }
        mPresenter.detachView(true);
    }


    /**
     * Fills the verification code from an incoming SMS into the input field.
     */
    private class SMSBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // pdus holds one encoded PDU per message part; each is decoded and checked on its
                // own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String messageBody = smsMessage.getMessageBody();
                    // Only bodies ending in the bracketed suffix are used; the body is split on
                    // the full-width colon and the second segment becomes the input text, so a
                    // body without that colon is ignored.
                    if (messageBody.endsWith("[球友圈]")) {
                        String[] split = messageBody.split("：");
                        if (split.length > 1) {
                            String substring = split[1];
                            mEditText.setText(substring);
                        }
                    }

                }

            }
        }
    }

    /**
     * Parses the send-code HTTP response and reports the outcome as handler messages, so button
     * and countdown changes run on the handler's thread.
     */
    private class VerifyCodeResponseHandler extends TextHttpResponseHandler {


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Re-enables the button directly, then SEND_FAIL resets it again and shows the failure
            // toast.
            resetValidate();
            handler.sendEmptyMessage(SEND_FAIL);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // optBoolean yields false when result is missing or not a boolean, which counts as
                // a failed send.
                boolean result = jsonObject.optBoolean("result");
                if (result) {
                    mToast.setText("获取验证码成功");
                    handler.sendEmptyMessage(SEND_SUCCESS);
                } else {
                    // The server reason is appended and shown, but the queued SEND_FAIL then
                    // replaces it with the plain failure text and shows the toast again.
                    mToast.setText("获取验证码失败" + jsonObject.optString("reason"));
                    handler.sendEmptyMessage(SEND_FAIL);
                }
                mToast.show();
            } catch (JSONException e) {
                // Malformed JSON is treated as a failed send.
                handler.sendEmptyMessage(SEND_FAIL);
                e.printStackTrace();
            }
        }
    }
}
