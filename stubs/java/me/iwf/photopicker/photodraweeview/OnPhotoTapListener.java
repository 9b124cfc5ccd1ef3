package me.iwf.photopicker.photodraweeview;

import android.view.View;

/**
 * Stand-in for the PhotoPicker library, written for this project: told when a
 * {@link PhotoDraweeView} is tapped once. x and y are the tap's place as fractions (0 to 1) of the
 * shown photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
