/*
 * Keeps a sorted copy of every parameter alongside the RequestParams storage, so HttpManager can
 * sign them in key order. A separate map holds extra values that go unsigned into the URL query.
 * Each instance is pre-filled with device, app, timestamp and screen fields, so every signed
 * request carries them.
 */
package com.torridex.ddop_buyer.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.util.HashMap;
import java.util.TreeMap;

public class ZJSJRequestParams extends RequestParams {
    /**
     * ints and longs are stored here as strings so they sign like string values; other objects are
     * kept as they are and turned into text at signing time.
     */
    private TreeMap<String, Object> mParamsMap = new TreeMap<String, Object>();
    private HashMap<String, String> mExtraParamsMap = new HashMap<String, String>();

    /**
     * 为true时以JSON方式提交参数, 并把setElapsedFieldInJsonStreamer()设为null
     */
    public ZJSJRequestParams(boolean isCheckDateTime) {
        if (isCheckDateTime) {
            // With true the body is streamed as JSON, and passing null to
            // setElapsedFieldInJsonStreamer keeps the library from adding its elapsed-time field.
            setUseJsonStreamer(true);
            setElapsedFieldInJsonStreamer(null);
        }
        addDefaultParams();
    }

    public ZJSJRequestParams() {
        // The no-argument form always submits as JSON.
        this(true);
    }

    // add default params values.
    private void addDefaultParams() {
        // put request public params
        put("deviceType", "3");
        put("deviceSn", ZJSJApplication.getInstance().getUuid());
        put("appVersion", ZJSJApplication.getInstance().getVersionName());
        put("iosVersion", ZJSJApplication.getInstance().getOsVersion());
        put("appKey", "123456");
        put("versionNo", ZJSJApplication.getInstance().getVersionCode());
        // The timestamp is fixed when the object is built, so an instance reused later signs that
        // earlier time.
        put("timestamp", DateUtils.getDateTimeMillis());
        put("appType", "2");
        // A width below 1080, such as 720, gives screenType 1; a width of 1080 or more gives 2.
        if (WindowUtils.getScreenWidth(ZJSJApplication.getInstance()) < 1080) {
            put("screenType", "1");
        } else {
            put("screenType", "2");
        }
    }

    @Override
    public void put(String key, String value) {
        // Null or empty keys are dropped silently, and a repeated key replaces the earlier value
        // in mParamsMap.
        if (!TextUtils.isEmpty(key)) {
            super.put(key, value);
            mParamsMap.put(key, value);
        }
    }

    @Override
    public void put(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            super.put(key, value);
            mParamsMap.put(key, String.valueOf(value));
        }
    }

    @Override
    public void put(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            super.put(key, value);
            mParamsMap.put(key, String.valueOf(value));
        }
    }

    @Override
    public void put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            super.put(key, value);
            mParamsMap.put(key, value);
        }
    }

    /**
     * 针对链接后面拼外部参数的方式
     */
    public void putExtraParams(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // Stored only here, not in RequestParams, so these values appear in the URL query and
            // never in the body or the signature.
            mExtraParamsMap.put(key, value);
        }
    }

    public HashMap<String, String> getExtraParamsMap() {
        return mExtraParamsMap;
    }

    /**
     * Returns the live map, so changes a caller makes to it alter what gets signed.
     */
    public TreeMap<String, Object> getmParamsMap() {
        return mParamsMap;
    }
}
