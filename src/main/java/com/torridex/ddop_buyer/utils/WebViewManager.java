/*
 * Tracks open web page activities in one static list: screens add themselves through the single
 * shared instance, remove themselves through the static removeActivity, and getActivityCount tells
 * how many remain.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the web page screens that are open, so the last one to close can be told apart.
 */
public class WebViewManager {
    /**
     * Static, so the list is shared by every caller and outlives the instance; duplicates are
     * kept, and each remove drops only the first matching entry.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static WebViewManager instance;

    private WebViewManager() {
    }

    public static synchronized WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getActivityCount() {
        return activities.size();
    }
}
