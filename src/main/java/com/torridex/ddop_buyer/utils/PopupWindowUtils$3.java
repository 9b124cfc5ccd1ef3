package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupWindowUtils$3 implements PopupWindow.OnDismissListener {
    final Activity activity;

    PopupWindowUtils$3(Activity paramActivity) {
        this.activity = paramActivity;
    }

    /**
     * Undoes the 0.7 dimming set in showPopupWindow. Runs on every dismissal, including outside
     * touches and item clicks.
     */
    public void onDismiss() {
        WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        this.activity.getWindow().setAttributes(localLayoutParams);
    }
}
