/*
 * Gives the top inset to leave for the status bar, taking its height from WindowUtils only where
 * WindowUtils reports that translucent bars are supported.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;

/**
 * 状态栏适配
 */
public class StatusBarCompat {

    /**
     * The height that content drawn under the status bar has to leave free: the status bar's
     * height where the bar is translucent (KitKat and later), else 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (WindowUtils.isTranslucentSupported()) {
            return WindowUtils.getStatusBarHeight(context);
        }
        return 0;
    }
}
