/*
 * Reports whether the device has a connected default network, and whether that network is Wi-Fi.
 * It uses the application's ConnectivityManager, so no activity is needed.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torridex.ddop_buyer.ZJSJApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, and that counts as unavailable.
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否连着 Wi-Fi
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        // Mobile data or any other network type gives false, even while connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) ZJSJApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
