package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.view.View;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * Closes the popup, then opens the photo picker.
 */
final class PopupWindowUtils$1 implements View.OnClickListener {
    final Activity activity;

    PopupWindowUtils$1(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void onClick(View paramView) {
        if (PopupWindowUtils.popupWindow != null)
            PopupWindowUtils.popupWindow.dismiss();
        PhotoPickerIntent localPhotoPickerIntent = new PhotoPickerIntent(this.activity);
        localPhotoPickerIntent.setPhotoCount(1);
        localPhotoPickerIntent.setShowCamera(false);
        // Request code 1 matches REQUEST_PICK_PICTURE.
        this.activity.startActivityForResult(localPhotoPickerIntent, 1);
    }
}
