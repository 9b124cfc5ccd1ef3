/*
 * Reads goodsNo from the page's JSON and opens CommodityDetailActivity with it. The page's
 * callback is never answered.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * H5跳转到商品详情: {goodsNo}
 */
public class GoToGoodsDetailHandler extends BaseBridgeHandler {
    public GoToGoodsDetailHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String goodsNo = jsonObject.optString("goodsNo");
            // A missing or empty goodsNo does nothing, because optString gives "" for an absent
            // key.
            if (!TextUtils.isEmpty(goodsNo)) {
                Intent intent = new Intent(activity, CommodityDetailActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Malformed or empty data fails to parse, and the failure is only logged, so no screen
            // opens.
            e.printStackTrace();
        }
    }
}
