/*
 * Tracks every live activity in one static stack, with the most recently created activity on top.
 * It can finish them one at a time, by class, all but the top one, all of them, or all but
 * MainActivity. Because the stack is static, the singleton from getAppManager only serves as the
 * handle for addActivity, removeActivity and currentActivity, while the static finish methods work
 * on the same stack. Every single finish goes through the private finish, which takes the activity
 * off the stack before asking it to finish.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.Intent;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类: the stack of live activities (BaseActivity adds each one in onCreate and
 * removes it in onDestroy), and the openers of the web page screen.
 */
public class AppManager {
    /**
     * Holds references to the activities; an activity leaves the stack only through removeActivity
     * or one of the finish methods.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        // The method is synchronized, so two threads can't each create an instance.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）, or null when there is none.
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        // lastElement is the activity added last. For example, after Main and then Detail were
        // created, it returns Detail.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public static void finishCurrentActivity() {
        if (!activityStack.isEmpty()) {
            finish(activityStack.lastElement());
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // These loops run over a copy because finish removes from activityStack, and removing from
        // the stack while iterating it directly would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Only the exact class matches, so an instance of a subclass of cls is left running.
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        // The stack is emptied before any finish call, so each activity's later removeActivity in
        // onDestroy finds nothing to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            // isFinishing skips activities already on their way out, so finish is not called on
            // them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity except the current one.
     */
    public static void finishOtherActivity() {
        if (activityStack.isEmpty()) {
            return;
        }
        Activity current = activityStack.lastElement();
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // The comparison is by identity, so a second instance of the top activity's class is
            // still finished.
            if (activity != current) {
                finish(activity);
            }
        }
    }

    /**
     * 回到首页: finishes every activity that is not the main screen.
     */
    public static void returnToMain() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // instanceof keeps every MainActivity and every subclass of it, even several of them;
            // if the stack holds none, every activity is finished.
            if (!(activity instanceof MainActivity)) {
                finish(activity);
            }
        }
    }

    /**
     * Opens the page at url in the web page screen.
     */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Opens the page at url in the web page screen, with title over it (none when empty).
     */
    public static void openUrlWithTitle(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * The activity is removed first, so the stack is up to date even before its onDestroy runs.
     */
    private static void finish(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
