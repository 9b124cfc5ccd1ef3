package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK, written for this project so that the app runs with no network
 * and no map key: there is nothing to set up, so initialize does nothing.
 */
public class SDKInitializer {

    /**
     * Baidu's initialize loads the map's native libraries and starts checking the app's key; this
     * one ignores the context.
     */
    public static void initialize(Context context) {
    }
}
