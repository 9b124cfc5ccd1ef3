/*
 * Resizes an activity's content view whenever the window's visible frame changes, so the layout
 * shrinks above the soft keyboard and grows back after it closes. assistActivity builds an
 * instance that hooks a global layout listener on the first child of android.R.id.content. Each
 * layout pass then runs resizeContent, which compares the visible frame height with the root view
 * height and rewrites the child's layout height. Two static callbacks are shared by every activity
 * using this class: one reports keyboard shown or hidden, and one runs after the hide relayout.
 */
package com.torridex.ddop_buyer.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.refundgoods.RefundActivity;
import com.torridex.ddop_buyer.utils.AppConfig;
import com.torridex.ddop_buyer.utils.WindowUtils;

public class AndroidBug5497Workaround {
    private final int statusBarHeight;//状态栏高度
    private final int navigationBarHeight;//虚拟操作栏高度
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int originalHeight = -1;
    private boolean enabled = true;
    private boolean isSpecialActivity = false;

    /**
     * Static, so one listener serves every activity using this class; the latest setter wins and
     * null turns the callback off.
     */
    private static KeyboardState keyboardStateListener;

    public interface KeyboardState {
        /*
         *  软键盘是否弹起回调监听
         */
        void onKeyboardStateChanged(boolean isShowing);
    }

    private static AfterKeyboardHideLayoutListener afterKeyboardHideListener;

    public interface AfterKeyboardHideLayoutListener {
        /*
         * 软键盘关闭后回调UI监听
         */
        void onAfterKeyboardHide();
    }

    /**
     * Must run after the activity's content view is set, because the constructor reads child 0 of
     * android.R.id.content and fails if it is absent. The new object is dropped here but stays
     * reachable through the anonymous layout listener, which holds its enclosing instance.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }


    private AndroidBug5497Workaround(Activity activity) {
        if (activity instanceof WebViewActivity || activity instanceof MainActivity || activity instanceof RefundActivity) {
            isSpecialActivity = true;
        }

        // Build.BRAND is matched exactly and case-sensitively against AppConfig.BRAND_NAMES; for a
        // matching brand on one of the three activities checked above, both bar heights are taken
        // as 0, so resizeContent adds and subtracts nothing for them.
        boolean isTrueBrandName = false;
        String brand = Build.BRAND;
        CharSequence[] brands = AppConfig.BRAND_NAMES;
        for (CharSequence brandName : brands) {
            if (TextUtils.equals(brand, brandName)) {
                isTrueBrandName = true;
                break;
            }
        }

        if (isTrueBrandName && isSpecialActivity) {
            statusBarHeight = 0;
            navigationBarHeight = 0;
        } else {

            statusBarHeight = WindowUtils.getStatusBarHeight(activity.getApplicationContext());
            navigationBarHeight = WindowUtils.getNavigationBarHeight(activity);
        }

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 计算并改变内容区域高度
     */
    final void resizeContent() {
        int visibleHeight = getVisibleHeight();//可见高度= 屏幕高度 - (状态栏 + 虚拟按键)
        // previousVisibleHeight starts at 0, so the first layout pass always enters; later passes
        // with an unchanged frame do nothing, which keeps requestLayout from retriggering the work
        // endlessly.
        if (visibleHeight != previousVisibleHeight) {
            int totalHeight = contentView.getRootView().getHeight();//屏幕的总高度,一般是固定值
            if (originalHeight == -1) {
                originalHeight = totalHeight;
            }
            int heightDifference = totalHeight - visibleHeight;//内容区域的高度差值
            // Example: total 1920 and visible 1000 give a difference of 920, above 1920 / 4 = 480,
            // so the keyboard branch sets height to 1000 plus statusBarHeight, i.e. 1072 with a 72
            // status bar.
            if (heightDifference > (totalHeight / 4)) {// 大于总高度的1/4，代表可能有键盘
                contentLayoutParams.height = totalHeight - heightDifference + statusBarHeight;
                contentView.requestLayout();
                previousVisibleHeight = visibleHeight;
                if (keyboardStateListener != null) keyboardStateListener.onKeyboardStateChanged(true);
            } else {
                // Any change below the quarter threshold counts as hidden, including the first
                // layout pass, so the listeners also receive false and onAfterKeyboardHide once at
                // startup.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && isSpecialActivity) {
                        Context mc = ZJSJApplication.getInstance().getApplicationContext();
                        contentLayoutParams.height = totalHeight - WindowUtils.getStatusBarHeight(mc);
                    } else {
                        contentLayoutParams.height = totalHeight;//键盘隐藏布局
                    }
                } else {
                    if (isSpecialActivity) {
                        // Example with statusBarHeight 72 and total 1920: visible 1848 after 1000
                        // gives a difference of 72 and a growing frame, so the full originalHeight
                        // is restored; every other case subtracts navigationBarHeight, e.g. 1920 -
                        // 144 = 1776.
                        if (heightDifference== statusBarHeight && previousVisibleHeight < visibleHeight) {
                            contentLayoutParams.height = originalHeight;
                        } else {
                            contentLayoutParams.height = originalHeight - navigationBarHeight;
                        }
                    }else {
                        contentLayoutParams.height = originalHeight;
                    }
                }

                if (keyboardStateListener != null) keyboardStateListener.onKeyboardStateChanged(false);
                contentView.requestLayout();
                previousVisibleHeight = visibleHeight;
                if (afterKeyboardHideListener != null) afterKeyboardHideListener.onAfterKeyboardHide();
            }

        }
    }

    // 上次的高度
    private int previousVisibleHeight;

    /**
     * 获取View 除去软键盘和状态栏之后的可见高度
     *
     * @return
     */
    private int getVisibleHeight() {
        Rect contentViewRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentViewRect);//获取View在屏幕的可见区域
        return contentViewRect.bottom - contentViewRect.top;//可见高度 = 屏幕高度 - (状态栏 + 虚拟按键)
    }

    /**
     * 设置键盘监听
     *
     * @param listener
     */
    public static void setKeyboardStateListener(KeyboardState listener) {
        keyboardStateListener = listener;
    }

    /**
     * 设置键盘关闭回调监听
     *
     * @param listener
     */
    public static void setAfterKeyboardHideListener(AfterKeyboardHideLayoutListener listener) {
        afterKeyboardHideListener = listener;
    }

}
