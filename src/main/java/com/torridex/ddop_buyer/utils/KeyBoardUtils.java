/*
 * Detects the soft keyboard being shown or hidden by watching layout passes of the activity's
 * first content child and comparing the window's visible frame height with the root view height.
 * addLayoutListener stores the callback and content view in static fields and registers a listener
 * that runs checkKeyboardChange on every global layout. removeLayoutListener unregisters that
 * listener and clears both fields, so only one activity can be watched at a time. showSoftInput
 * and hideSoftInput are separate helpers that call the input method service directly.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * @ClassName: KeyBoardUtils
 * @Description: Android 键盘收起与弹起  监听
 */
public class KeyBoardUtils {


    /**
     * Written by addLayoutListener but not read by any method here.
     */
    private static int screenHeight = 0;//屏幕高度,第一次为0
    private static OnResultCallBack callback;
    private static View contentView;//activity的根视图
    /**
     * Height seen on the previous change; removeLayoutListener does not reset it, so after
     * registering again no callback fires until the visible height differs from this value.
     */
    private static int lastVisibleHeight = 0;

    /**
     * 显示软件盘
     */
    public static void showSoftInput(View viewRequestFocus, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewRequestFocus, InputMethodManager.SHOW_FORCED);
        // Sends a forced toggle in addition to the direct show request above.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideSoftInput(View viewRequestFocus, Context context) {
        if (viewRequestFocus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewRequestFocus.getWindowToken(), 0);
        }
    }

    /**
     * 移除键盘状态监听
     */
    public static void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (layoutListener != null) {
            // Both branches read contentView set by addLayoutListener, so this must run before the
            // fields are cleared below; API levels below 16 use the older method name.
            if (Build.VERSION.SDK_INT < 16) {
                final ViewTreeObserver obs = contentView.getViewTreeObserver();
                if (obs != null) {
                    obs.removeGlobalOnLayoutListener(layoutListener);
                }
            } else {
                final ViewTreeObserver obs = contentView.getViewTreeObserver();
                if (obs != null) {
                    obs.removeOnGlobalLayoutListener(layoutListener);
                }
            }
        }
        callback = null;
        contentView = null;
    }

    /**
     * 添加键盘状态监听
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addLayoutListener(Activity activity, OnResultCallBack onResultCallBack) {
        KeyBoardUtils.callback = onResultCallBack;
        screenHeight = WindowUtils.getScreenHeight((Context) activity);
        // android.R.id.content is the frame holding the activity's layout, and its first child is
        // the view whose layout passes are observed.
        FrameLayout activityRoot = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = activityRoot.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardChange();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(l);
        return l;
    }

    static void checkKeyboardChange() {
        if (contentView != null && callback != null) {
            int visibleHeightNow = getVisibleFrameHeight();
            // Reacts only to a change in visible height, so repeated layout passes with the same
            // height produce no callbacks.
            if (visibleHeightNow != lastVisibleHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                int heightDifference = rootViewHeight - visibleHeightNow;
                // A quarter of the root height separates the keyboard from smaller insets: root
                // 1920 and visible 1100 give a difference of 820 > 480, so shown(820); visible
                // 1800 gives 120, so hidden.
                boolean flag = heightDifference > (rootViewHeight / 4);
                if (flag) {
                    callback.onKeyboardShown(heightDifference);
                } else {
                    callback.onKeyboardHidden();
                }
                // The extra layout pass this requests sees the updated lastVisibleHeight and so
                // does not fire the callback again.
                contentView.requestLayout();
                lastVisibleHeight = visibleHeightNow;
            }
        }
    }

    private static int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame is the part of the window not covered by system bars or the
        // keyboard.
        return r.bottom - r.top;
    }

    public interface OnResultCallBack {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

}
