/*
 * Parses replyId and replyName from the page's JSON and routes them to the host activity's reply
 * box, passing the arguments in the order each activity expects.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * 话题回复: {replyId, replyName} opens the native reply box for a reply to replyName (the text is
 * kept as a draft under replyId); the page gets what is sent through its "getMsgFromNative"
 * handler.
 */
public class AddTopicReplyHandler extends BaseBridgeHandler {
    public AddTopicReplyHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            // Unlike AddTopicInfoHandler, empty data fails to parse here and lands in the catch,
            // so nothing opens.
            JSONObject jsonObject = new JSONObject(data);
            String replyId = jsonObject.optString("replyId");
            String replyName = jsonObject.optString("replyName");
            // WebViewActivity.startReply takes (name, id) while MainActivity.updateCircle takes
            // (id, name), so keep both orders when editing.
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).startReply(replyName, replyId);
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).updateCircle(replyId, replyName);
            }
        } catch (Exception e) {
            // Parse failures are only logged, and the page's callback is never called.
            e.printStackTrace();
        }
    }
}
