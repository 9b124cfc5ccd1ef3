/*
 * Forwards a tag and message to android.util.Log at verbose, debug, info, warning or error level.
 */
package com.torridex.ddop_buyer.utils;

import android.util.Log;

/**
 * 日志工具. A null message is logged as "null".
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        Log.v(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
