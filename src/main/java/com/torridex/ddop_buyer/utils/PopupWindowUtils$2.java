package com.torridex.ddop_buyer.utils;

import android.view.View;

/**
 * Closes the popup, then starts the camera with the activity stored by showPopupWindow.
 */
final class PopupWindowUtils$2 implements View.OnClickListener {
    public void onClick(View paramView) {
        if (PopupWindowUtils.popupWindow != null)
            PopupWindowUtils.popupWindow.dismiss();
        PopupWindowUtils.openCamera();
    }
}
