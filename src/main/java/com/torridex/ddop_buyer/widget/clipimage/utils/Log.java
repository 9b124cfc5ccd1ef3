/*
 * Sends error messages, optionally with a throwable's stack trace, to the Android log, all under
 * one shared tag.
 */
package com.torridex.ddop_buyer.widget.clipimage.utils;

public class Log {

    private static final String TAG = "android-crop";

    public static final void logError(String message) {
        android.util.Log.e(TAG,message);
    }

    public static final void  logError(String message,Throwable tr){
        android.util.Log.e(TAG,message,tr);
    }
}
