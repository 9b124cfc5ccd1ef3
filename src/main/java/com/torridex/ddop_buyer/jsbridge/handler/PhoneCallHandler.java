/*
 * Starts a direct phone call to the number the web page sends under "telephoneNum", after
 * StringUtils strips dashes and spaces from it. Empty data returns at once, and JSON or start-up
 * failures are caught and printed. The callback is kept in a field, but no reply is sent.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.StringUtils;

import org.json.JSONObject;

/**
 * H5调取app的拨打电话方法
 */
public class PhoneCallHandler extends BaseBridgeHandler {
    private CallBackFunction callback;

    public PhoneCallHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String phoneNumber = jsonObject.optString("telephoneNum");
            String number = StringUtils.stripDashesAndSpaces(phoneNumber);
            // ACTION_CALL dials without showing the dialer, so the app must hold the CALL_PHONE
            // permission. Without it, startActivity throws a SecurityException, and the catch
            // below absorbs it.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
