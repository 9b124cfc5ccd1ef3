/*
 * Screen and window helpers: read system bar sizes from the platform's own dimension resources,
 * convert between dp, px and sp with the display metrics, and set window flags for a translucent
 * status bar and keyboard resizing. The API-level checks keep calls that older releases lack from
 * running there.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕与窗口工具
 */
public class WindowUtils {

    /**
     * 状态栏高度 in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 虚拟导航栏高度 in pixels, 0 when the device has no navigation bar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        // The platform bool tells whether a navigation bar is shown; an id of 0 means the resource
        // is missing, which counts as no bar.
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0 || !activity.getResources().getBoolean(id)) {
            return 0;
        }
        return getSystemDimension(activity, "navigation_bar_height");
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dipValue * getDensity(context) + 0.5f);
    }

    /**
     * Pixels to scaled pixels, for setTextSize.
     */
    public static int px2sp(Context context, float pxValue) {
        // Same rounding as dip2px, dividing by the scaled density, which includes the user's font
        // scale: 30px at 2.0 gives 15.
        return (int) (pxValue / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /**
     * 是否支持沉浸式状态栏 (KitKat and later).
     */
    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Lets the activity's content draw under a translucent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * True when windows get a translucent status bar (see BaseActivity), under which the window
     * is not resized for the soft keyboard by itself.
     */
    public static boolean needsAdjust() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Makes the window resize for the soft keyboard.
     */
    public static void adjustWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * False once the activity is finishing or destroyed.
     */
    public static boolean isActivityRunning(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so earlier releases rely on isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * True when the activity is the newest one still alive in AppManager's stack.
     */
    public static boolean isActivityOnTop(Activity activity) {
        return activity == AppManager.getAppManager().currentActivity();
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int getSystemDimension(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, so a missing resource yields 0 instead of
        // an exception.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }
}
