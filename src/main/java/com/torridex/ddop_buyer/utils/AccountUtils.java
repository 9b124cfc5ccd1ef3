/*
 * Keeps the signed-in user in two places: the application's ACache under "UserInfo" and the
 * ZJSJApplication object in memory. saveUser fills both places and clearUser empties them, so the
 * two methods work as a pair on the same keys. logout only starts LoginOutAsyncTask and returns at
 * once. removeCachedImage clears a picture from both image stacks the app uses, Universal Image
 * Loader and Fresco, so a picture that changed at an unchanged URL is loaded again.
 */
package com.torridex.ddop_buyer.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.asynctask.LoginOutAsyncTask;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.event.UpdateUserEvent;

import de.greenrobot.event.EventBus;

/**
 * 当前登录用户的保存、清除与退出登录
 */
public class AccountUtils {

    /**
     * Caches the user as JSON under "UserInfo", makes it the application's current user and posts
     * UpdateUserEvent so open screens show the change.
     */
    public static void saveUser(UserBean user) {
        ZJSJApplication application = ZJSJApplication.getInstance();
        // The cache is written before the in-memory user and before the event, so a subscriber
        // that reacts to UpdateUserEvent already finds the new user in both places.
        application.getACache().put("UserInfo", GsonUtil.toJson(user));
        application.setUserBean(user);
        EventBus.getDefault().post(new UpdateUserEvent(user));
    }

    /**
     * Ends the session locally: the login token, the registration token and the cached user are
     * removed, so the login screen shows its form instead of going straight on.
     */
    public static void clearUser() {
        ZJSJApplication application = ZJSJApplication.getInstance();
        ACache cache = application.getACache();
        cache.remove("tokenId");
        cache.remove("registertokenId");
        cache.remove("UserInfo");
        // Unlike saveUser, this posts no UpdateUserEvent.
        application.setUserBean(null);
    }

    /**
     * 退出登录, the result comes back on the main thread through the callback.
     */
    public static void logout(loginOutCallBack callBack) {
        new LoginOutAsyncTask(callBack).execute();
    }

    /**
     * Drops a picture from the image loaders' caches, so the same URL is fetched again.
     */
    public static void removeCachedImage(String url) {
        // A null or empty URL returns here, before Uri.parse or any cache is touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Every one of the three caches is asked to evict, whether or not it holds the picture.
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    public interface loginOutCallBack {
        void onLogoutResult(boolean success, String message);
    }
}
