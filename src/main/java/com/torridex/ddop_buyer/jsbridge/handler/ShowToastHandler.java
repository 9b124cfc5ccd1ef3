/*
 * Lets the web page show either a centred toast or a dialog, chosen by "type", with "msg" as the
 * text. Type "1" shows a CenterToast for 2000 ms. Types "2" and "3" open a
 * NormalOnlyOneButtonDialog and pass the type on as its mode string. The dialog's buttons answer
 * the page through the callback saved in handle: {"result":"false"} for the left button and
 * {"result":"true"} for the right. Unknown types, empty data and bad JSON do nothing.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.dialog.NormalOnlyOneButtonDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import org.json.JSONObject;

/**
 * H5控制app显示toast或对话框
 */
public class ShowToastHandler extends BaseBridgeHandler {
    /**
     * This field is overwritten on every handle call, and the dialog listeners read it only when a
     * button is clicked. A second handle call before the click therefore sends the answer to the
     * newer callback.
     */
    CallBackFunction callback;

    public ShowToastHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type");
            String msg = jsonObject.optString("msg");
            // The String switch compares with equals. optString turns a numeric 1 into "1", so it
            // still matches, and a missing type becomes "", which falls to default.
            switch (type) {
                case "1":
                    CenterToast.showToast(activity, msg, 2000, "2");
                    break;
                case "2":
                    showDialog(msg, "2");
                    break;
                case "3":
                    showDialog(msg, "3");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result argument is the dialog's mode string ("2" or "3") and goes straight to the
     * NormalOnlyOneButtonDialog constructor. The dialog gets an empty title, 5f corner radius, one
     * colour for both button texts, and cancel and confirm labels.
     */
    public void showDialog(String msg, String result) {
        final NormalOnlyOneButtonDialog dialog = new NormalOnlyOneButtonDialog(activity, result);
        dialog.content(msg)
                .title("")// 标题
                .cornerRadius(5f)
                .titleTextColor(activity.getResources().getColor(R.color.font_main_color))
                .contentTextColor(activity.getResources().getColor(R.color.font_main_color))
                .btnNum(1).btnTextColor(activity.getResources().getColor(R.color.saveAddress_dialogText), activity.getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(activity.getString(R.string.cancel), activity.getString(R.string.confirm))
                .show(R.style.myDialogAnim);
        // With outside taps disabled, the dialog cannot be dismissed by a tap that would send the
        // page no result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {

            @Override
            public void onBtnLeftClick() {
                // 回调js
                JSONObject result = buildResult("false");
                // The answer is sent before the dismiss, and it goes to whatever callback the
                // field holds at click time.
                callback.onCallBack(result.toString());
                dialog.dismiss();
            }
        });

        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {

            @Override
            public void onBtnRightClick() {
                JSONObject result = buildResult("true");
                callback.onCallBack(result.toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns an object such as {"result":"true"}, whose toString is the exact text delivered to
     * the page.
     */
    final JSONObject buildResult(String value) {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("result", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
