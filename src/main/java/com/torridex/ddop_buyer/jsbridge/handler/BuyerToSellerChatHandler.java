/*
 * Checks the merchant number sent by the page, builds a greeting for that merchant with
 * IMIntentUtils and starts the chat screen from the host activity.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * 买家与商家聊天: {merchantNo, merchantName} opens the chat with that merchant.
 */
public class BuyerToSellerChatHandler extends BaseBridgeHandler {
    public BuyerToSellerChatHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String merchantNo = jsonObject.optString("merchantNo");
            String merchantName = jsonObject.optString("merchantName");
            // merchantName may be missing, because optString gives "", but a missing or empty
            // merchantNo stops here with the lack-of-parameters toast.
            if (TextUtils.isEmpty(merchantNo)) {
                activity.showShortToast(ZJSJApplication.getInstance().getString(R.string.lack_params));
                return;
            }
            activity.startActivity(IMIntentUtils.createChatIntent(IMIntentUtils.buildMerchantGreeting(merchantNo, merchantName), activity));
        } catch (Exception e) {
            // Any parse or start failure shows the same toast as a missing merchantNo, and the
            // page's callback is never called.
            e.printStackTrace();
            activity.showShortToast(ZJSJApplication.getInstance().getString(R.string.lack_params));
        }
    }
}
