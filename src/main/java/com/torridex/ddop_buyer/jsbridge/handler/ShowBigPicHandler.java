/*
 * Opens a full-screen photo pager for images the web page lists. The comma-separated "imgUrls"
 * string becomes the photo list, "position" picks the first page shown, and "from", "topicType"
 * and "id" pass through unchanged as extras. An empty image list or any parse failure shows the
 * parse_error string as a short toast instead.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

import org.json.JSONObject;

/**
 * H5浏览大图
 */
public class ShowBigPicHandler extends BaseBridgeHandler {
    /**
     * This is the request code given to startActivityForResult. Nothing in the class changes it
     * from 1, so the hosting activity's result handling sees 1.
     */
    private int requestCode = 1;

    public ShowBigPicHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            LogUtil.debug(handlerName, jsonObject.toString());
            String imgUrls = jsonObject.optString("imgUrls");
            if (!TextUtils.isEmpty(imgUrls)) {
                // split keeps inner empty entries and drops trailing ones. "a.jpg,,b.jpg" gives
                // three items with an empty middle, and "a.jpg,b.jpg," gives two. The copy into an
                // ArrayList is needed because Arrays.asList is fixed-size and
                // putStringArrayListExtra takes an ArrayList.
                List<String> imgUrlList = Arrays.asList(imgUrls.split(","));
                ArrayList<String> photos = new ArrayList<String>(imgUrlList);
                // optInt returns 0 when "position" is missing, so the pager then opens on the
                // first image. The value is not checked against the list size.
                int position = jsonObject.optInt("position");
                String from = jsonObject.optString("from");
                String topicType = jsonObject.optString("topicType");
                String id = jsonObject.optString("id");
                LogUtil.debug(handlerName, "from===" + from + "topicType==" + topicType + "id" + id);
                Intent intent = new Intent(activity, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("from", from);
                intent.putExtra("topicType", topicType);
                intent.putExtra("id", id);
                intent.putStringArrayListExtra("photos", photos);
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.showShortToast(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showShortToast(ZJSJApplication.getInstance().getString(R.string.parse_error));
        }
    }
}
