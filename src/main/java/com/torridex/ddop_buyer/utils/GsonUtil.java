/*
 * Converts between JSON text and objects with Gson, returning null instead of throwing when the
 * text can't be read into the class. The plain overload and toJson share one Gson instance. The
 * adapter overload builds its own instance per call, so its deserializers never reach the shared
 * one. The two toString helpers reparse org.json output with Gson.
 */
package com.torridex.ddop_buyer.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson 转换工具
 */
public class GsonUtil {
    /**
     * A built Gson instance may be shared across threads, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            // Every exception is caught, so a syntax error and a type mismatch both end as null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses with each deserializer registered for adapterClass. Returns null when the text
     * cannot be read.
     */
    public static <T> T fromJson(String json, Class<T> clazz, Class adapterClass, JsonDeserializer... deserializers) {
        GsonBuilder builder = new GsonBuilder();
        // A null array registers nothing, and the result then matches the plain overload.
        if (deserializers != null) {
            for (JsonDeserializer deserializer : deserializers) {
                builder.registerTypeAdapter(adapterClass, deserializer);
            }
        }
        try {
            return builder.create().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The array as compact JSON text as Gson writes it.
     */
    public static String jsonArrayToString(JSONArray array) {
        // The text is parsed back into a JsonElement and written out again by Gson, so the result
        // follows Gson's formatting rather than org.json's.
        return JsonParser.parseString(array.toString()).toString();
    }

    /**
     * The object as compact JSON text as Gson writes it.
     */
    public static String jsonObjectToString(JSONObject object) {
        return JsonParser.parseString(object.toString()).toString();
    }
}
