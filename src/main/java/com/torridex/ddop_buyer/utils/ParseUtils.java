/*
 * Turns JSON response strings into BaseBean subclasses through GsonUtil, and routes raw responses
 * to presenter callbacks, treating a code of "000" as success. Every parseBean overload funnels
 * into the six-argument version. When Gson yields nothing or no data, that version builds a bare
 * bean carrying the response's code and errorMessage. On success with caching requested, it stores
 * the raw response in the application's ACache under the given key. parseResponse reads only the
 * code and errorMessage fields.
 */
package com.torridex.ddop_buyer.utils;

import android.text.TextUtils;

import com.google.gson.JsonDeserializer;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析工具<br/>
 */
public class ParseUtils {

    /**
     * An empty default array; passing it makes the six-argument parseBean take the plain Gson
     * path, because a length of 0 fails its adapter condition.
     */
    private static JsonDeserializer[] deserializers = new JsonDeserializer[0];


    public static <T extends BaseBean> T parseBean(String responseString, Class<T> clazz) {
        // No caching and no adapter.
        return parseBean(responseString, clazz, false, null);
    }

    /**
     * No caching; the adapter is used only when adapterClass is non-null and deserializers is null
     * or non-empty.
     */
    public static <T extends BaseBean> T parseBean(String responseString, Class<T> clazz, Class adapterClass, JsonDeserializer... deserializers) {
        return parseBean(responseString, clazz, false, null,
                adapterClass, deserializers);
    }

    public static <T extends BaseBean> T parseBean(String responseString, Class<T> clazz, boolean cache, String cacheName) {
        return parseBean(responseString, clazz, cache, cacheName, null, deserializers);
    }

    public static void parseResponse(String responseString, DefaultPresenterCallBack callback) {
        try {
            JSONObject obj = new JSONObject(responseString);
            String code = obj.optString("code");
            // On "000" the callback receives the whole response string, not a parsed object.
            if (TextUtils.equals("000", code)) {
                callback.onSuccess(responseString);
            } else {
                // Any other non-empty code passes along the server's errorMessage, which may be
                // empty; a missing code gives the generic parse error.
                if (!TextUtils.isEmpty(code)) {
                    callback.onError(obj.optString("errorMessage"));
                } else {
                    callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON gives the same generic parse error as a missing code.
            callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
        }
    }

    /**
     * @param responseString 返回的json
     * @param clazz          解析后的对应类
     * @param cachKey        保存缓存用的key
     * @param cache          是否保存缓存
     * @param deserializers  指定转换type
     */
    public static <T extends BaseBean> T parseBean(String responseString, Class<T> clazz, boolean cache, String cachKey, Class adapterClass, JsonDeserializer... deserializers) {
        if (responseString == null) {
            return null;
        }

        T dataObj;
        // A null varargs array also selects the adapter path here.
        if (adapterClass != null && (deserializers == null || deserializers.length != 0)) {
            dataObj = GsonUtil.fromJson(responseString, clazz, adapterClass, deserializers);
        } else {
            dataObj = GsonUtil.fromJson(responseString, clazz);
        }
        // Fallback when the bean or its data is null. For {"code":"101","errorMessage":"x"} it
        // returns a new instance with code 101 and message x; a missing code becomes "-1" and a
        // missing message becomes the null_data string.
        if (dataObj == null || dataObj.data == null) {
            try {
                JSONObject obj = new JSONObject(responseString);
                String code = obj.optString("code");
                String errorMessage = obj.optString("errorMessage");
                // Needs an accessible no-argument constructor; if that fails or the JSON is
                // invalid, the exception is printed and execution falls through with the original
                // dataObj, which may be null.
                dataObj = clazz.newInstance();
                if (!TextUtils.isEmpty(code)) {
                    dataObj.code = code;
                } else {
                    dataObj.code = "-1";
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    dataObj.errorMessage = errorMessage;
                } else {
                    dataObj.errorMessage = ZJSJApplication.getInstance().getString(R.string.null_data);
                }
                // Returning here skips the success step below, so a "000" response without data
                // comes back with isSuccess false and is not cached.
                return dataObj;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (dataObj != null && "000".equals(dataObj.code)) {
            dataObj.isSuccess = true;
            // Caches the raw response string, not the parsed bean, and only when the key is
            // non-empty.
            if (cache && !TextUtils.isEmpty(cachKey)) {
                ZJSJApplication.getInstance().getACache().put(cachKey, responseString);
            }
        }
        return dataObj;
    }
}
