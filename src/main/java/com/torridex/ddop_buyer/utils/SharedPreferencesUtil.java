/*
 * Reads and writes string and boolean entries in the private SharedPreferences file named
 * "config". Every write commits synchronously on the calling thread. Removal comes in three
 * methods that differ only in whether commit's result is returned.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    /**
     * Key names for user session data; callers pass them as the key argument.
     */
    public static final String KEY_TOKEN = "usertoken";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_ICON = "usericon";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_INFO = "userInfo";
    private static String PREF_NAME = "config";
    /**
     * Created on the first call to any method, using mode 0 (MODE_PRIVATE); later calls reuse it
     * whatever context they pass. Only putString2 and getString are synchronized.
     */
    private static SharedPreferences preferences;

    public static void remove2(Context paramContext, String paramString) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        // commit's boolean result is dropped here; removeAndCommit returns it instead.
        preferences.edit().remove(paramString).commit();
    }

    public static synchronized void putString2(Context paramContext, String paramString1, String paramString2) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        preferences.edit().putString(paramString1, paramString2).commit();
    }

    public static void putBoolean2(Context paramContext, String paramString, boolean paramBoolean) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        preferences.edit().putBoolean(paramString, paramBoolean).commit();
    }

    public static boolean getBoolean(Context paramContext, String paramString, boolean paramBoolean) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        // Returns the given default when the key is absent.
        return preferences.getBoolean(paramString, paramBoolean);
    }

    public static synchronized String getString(Context paramContext, String paramString1, String paramString2) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        return preferences.getString(paramString1, paramString2);
    }

    public static boolean removeAndCommit(Context paramContext, String paramString) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        // True when the removal was written to storage.
        return preferences.edit().remove(paramString).commit();
    }

    public static void removeEntry(Context paramContext, String paramString) {
        if (preferences == null)
            preferences = paramContext.getSharedPreferences(PREF_NAME, 0);
        preferences.edit().remove(paramString).commit();
    }
}
