/*
 * Same mapping as the commodity-detail adapter, but stricter: an object with no keys also becomes
 * null instead of an all-default SkuInfoBean.
 */
package com.torridex.ddop_buyer.domain.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.torridex.ddop_buyer.domain.SkuInfoBean;

import java.lang.reflect.Type;

/**
 * 补货回执中商品的样衣信息: 没有样衣时sampleSkuInfo是空字符串或空对象, 此时为null
 */
public class ReplenishDeserializer implements JsonDeserializer<SkuInfoBean> {

    /**
     * A plain Gson, not the context, so mapping the object never re-enters this adapter.
     */
    private final Gson gson = new Gson();

    @Override
    public SkuInfoBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // There are three ways to get null: Java null, any non-object such as "" or JsonNull, and
        // {} with no entries. Something like {"a":1} has one entry and is parsed.
        if (json == null || !json.isJsonObject() || json.getAsJsonObject().entrySet().isEmpty()) {
            return null;
        }
        return gson.fromJson(json, SkuInfoBean.class);
    }
}
