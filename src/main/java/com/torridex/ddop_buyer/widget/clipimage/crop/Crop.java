/*
 * Collects a source uri, an output uri and a square flag into one Intent, then launches
 * CropImageActivity with it for a result. The same extra key, MediaStore.EXTRA_OUTPUT, carries the
 * output uri both there and back.
 */
package com.torridex.ddop_buyer.widget.clipimage.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 剪切图片: builds the request for CropImageActivity, which crops the source picture and writes the
 * result to the output uri as a JPEG.
 */
public class Crop {

    /**
     * Key shared with CropImageActivity, which reads it with a default of false.
     */
    static final String EXTRA_SQUARE = "square";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    /**
     * Needed before start: without an output uri, the crop screen answers "done" with an error
     * result.
     */
    public Crop setOutput(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * true keeps the crop frame square.
     */
    public Crop setSquare(boolean square) {
        cropIntent.putExtra(EXTRA_SQUARE, square);
        return this;
    }

    /**
     * The result comes back to the activity's onActivityResult with this request code: RESULT_OK
     * once the cropped picture is written.
     */
    public void start(Activity activity, int requestCode) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, requestCode);
    }

    /**
     * The uri the cropped picture was written to.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
