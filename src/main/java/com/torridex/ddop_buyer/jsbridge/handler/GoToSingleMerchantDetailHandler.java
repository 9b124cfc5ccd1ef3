/*
 * Reads merchantNo from the page's JSON and opens SingleMerchantDetailActivity with it. The page's
 * callback is never answered.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * H5跳转到单个商户详情: {merchantNo}
 */
public class GoToSingleMerchantDetailHandler extends BaseBridgeHandler {
    public GoToSingleMerchantDetailHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String merchantNo = jsonObject.optString("merchantNo");
            // A missing or empty merchantNo does nothing, because optString gives "" for an absent
            // key.
            if (!TextUtils.isEmpty(merchantNo)) {
                Intent intent = new Intent(activity, SingleMerchantDetailActivity.class);
                intent.putExtra("merchantNo", merchantNo);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Malformed or empty data fails to parse, and the failure is only logged, so no screen
            // opens.
            e.printStackTrace();
        }
    }
}
