/*
 * Shares a title and link by starting WeChat's share activity directly with a text ACTION_SEND
 * intent, then reports the outcome through ShareResultCallBack. Only WEIXIN_CIRCLE picks the
 * moments screen; every other SHARE_MEDIA value goes to the friends screen.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信: the link goes to WeChat's own share screen (friends or moments), which sends it.
 */
public class UmengUtils {
    /**
     * The package and a fixed activity class name form an explicit component, so no app chooser
     * appears.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_CIRCLE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Hands title and link to WeChat's share screen for the platform, as text (a text share
     * carries no picture, so imgUrl is not sent). The callback gets true once that screen is
     * opened and false when WeChat is not installed; isLogOut is always false here.
     */
    public static void share(Activity activity, String title, String url, SHARE_MEDIA media, String imgUrl,
                             ShareResultCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The subject carries the title alone, while the text carries the title and URL joined by
        // one space.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE,
                media == SHARE_MEDIA.WEIXIN_CIRCLE ? WECHAT_CIRCLE_UI : WECHAT_FRIEND_UI));
        try {
            activity.startActivity(intent);
            callBack.onShareResult(true, false);
        } catch (ActivityNotFoundException e) {
            // The exception is thrown when the package or the chosen activity class is missing,
            // and the callback then gets false.
            callBack.onShareResult(false, false);
        }
    }

    /**
     * WeChat's share screen hands no result back to the app, so there is nothing to pass on.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface ShareResultCallBack {
        void onShareResult(boolean success, boolean isLogOut);
    }
}
