/*
 * Copies the page's JSON parameters into a TreeMap so they come out sorted by name. It joins them
 * as name=value with no separators, appends the secret and answers with the MD5 of the result.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5请求参数签名: the page sends the JSON object of a request's parameters and gets back
 * {"sign": ...}, signed as HttpManager signs the app's own requests (the parameters sorted by name
 * as name=value, then the secret, MD5).
 */
public class EncodingParamsHandler extends BaseBridgeHandler {
    public EncodingParamsHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        // Empty data returns without calling the callback, so the page gets no sign.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject params = new JSONObject(data);
            // TreeMap orders keys by String.compareTo, that is by UTF-16 code unit, so "B" sorts
            // before "a".
            TreeMap<String, Object> map = new TreeMap<String, Object>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, params.get(key));
            }
            // Example: {"b":2,"a":"x"} is joined as a=xb=2 and then followed by the secret.
            StringBuilder originStrBuilder = new StringBuilder();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                originStrBuilder.append(entry.getKey());
                originStrBuilder.append("=");
                Object value = entry.getValue();
                // Nested arrays and objects are turned into text through GsonUtil. Other values
                // use their toString, so 1.5 becomes "1.5" and JSON null becomes "null".
                if (value instanceof JSONArray) {
                    originStrBuilder.append(GsonUtil.jsonArrayToString((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    originStrBuilder.append(GsonUtil.jsonObjectToString((JSONObject) value));
                } else {
                    originStrBuilder.append(value);
                }
            }
            // the same secret as HttpManager's
            originStrBuilder.append("SIGN_SECRET_PLACEHOLDER");
            JSONObject result = new JSONObject();
            // The joined text is hashed as its UTF-8 bytes, so non-ASCII values are signed from
            // those bytes.
            result.put("sign", EncryptUtil.md5(originStrBuilder.toString(), "utf-8"));
            function.onCallBack(result.toString());
        } catch (Exception e) {
            // Any failure is only logged, and no sign is returned.
            e.printStackTrace();
        }
    }
}
