package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Stand-in for the PhotoPicker library, written for this project: the Intent that starts
 * {@link PhotoPickerActivity}. Started for a result, the picker answers RESULT_OK with the chosen
 * file paths in the ArrayList&lt;String&gt; extra {@link PhotoPickerActivity#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /**
     * The most photos that may be chosen (9 when not set).
     */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /**
     * Whether the grid starts with a tile that takes a new photo with the camera (true when not
     * set).
     */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
