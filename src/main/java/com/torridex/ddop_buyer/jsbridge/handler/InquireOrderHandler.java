/*
 * Turns inquiry JSON sent by the web page into an InquireInfo, copies the inquiry's goods number
 * onto every SKU, and opens a chat screen. The chat intent carries both a message built from the
 * inquiry and a Parcelable copy of it. The screen is started for a result with request code 17, so
 * the hosting activity receives the reply. A failed parse and any exception while building the
 * intent both end in the same short toast, and no reply goes back to the page through the
 * callback.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.os.Parcelable;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.GsonUtil;

import java.util.ArrayList;

/**
 * 询价下单
 */
public class InquireOrderHandler extends BaseBridgeHandler {
    public InquireOrderHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        InquireInfo inquireInfo = GsonUtil.fromJson(data, InquireInfo.class);
        if (null != inquireInfo) {
            // The loop runs before the Parcelable conversion, so the converted copy already
            // carries the goods number on each SKU.
            for (SkuListBean bean : inquireInfo.getSkuListBean()) {
                bean.setGoodsNo(inquireInfo.getGoodsNo());
            }
            final Parcelable parcelable = PG.convertParcelable(inquireInfo);
            try {
                ArrayList<InquireInfo> inquireInfoList = new ArrayList<>();
                inquireInfoList.add(inquireInfo);
                // The list holds only this one inquiry; it feeds the chat message, while the
                // Parcelable below travels in the "inquire" extra.
                Intent intent = IMIntentUtils.createChatIntent(IMIntentUtils.buildInquireMessage(inquireInfoList), activity);
                ArrayList<Parcelable> list = new ArrayList<Parcelable>();
                list.add(parcelable);
                intent.putParcelableArrayListExtra("inquire", list);
                activity.startActivityForResult(intent, 17);
            } catch (Exception e) {
                activity.showShortToast("数据解析异常");
            }
        } else {
            activity.showShortToast("数据解析异常");
        }
    }
}
