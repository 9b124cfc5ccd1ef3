/*
 * Reads the picture in two decoding passes, downsampled so its longer side stays at or below
 * MAX_SIDE, and hands it to CropImageView. On "done" it asks that view for the cropped bitmap and
 * writes it to the output uri. Reading and writing both open "file" uris directly and anything
 * else through the ContentResolver. Every path ends in finish with a result set first, so the
 * caller always receives one of three codes.
 */
package com.torridex.ddop_buyer.widget.clipimage.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.clipimage.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 剪切图片: shows the picture given as the intent's data with a crop frame. "Done" writes the part
 * inside the frame as a JPEG to the MediaStore.EXTRA_OUTPUT uri and returns RESULT_OK with that
 * uri; "cancel" returns RESULT_CANCELED. A picture that can't be read or written returns
 * RESULT_ERROR.
 */
public class CropImageActivity extends Activity {

    /**
     * A result code separate from RESULT_OK and RESULT_CANCELED, set when the source cannot be
     * decoded, the output uri is missing or the JPEG cannot be written.
     */
    private static final int RESULT_ERROR = 404;

    /**
     * Pictures are read at most this many pixels on their longer side.
     */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView because a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop__activity_crop);
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        // May be null; that is checked only in saveOutput, so the picture is still shown.
        saveUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = loadBitmap(getIntent().getData());
        if (bitmap == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        cropImageView.setImage(bitmap, getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false));
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOutput();
            }
        });
    }

    private Bitmap loadBitmap(Uri source) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits, using integer division: a
            // 5000x3000 picture gives 5000/2=2500, still above 2048, then 5000/4=1250, so it is
            // decoded at about 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // Fresh options so inJustDecodeBounds is false again and the second pass decodes real
            // pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(source, options);
        } catch (IOException e) {
            Log.logError("Error reading picture: " + source, e);
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = "file".equals(source.getScheme())
                ? new FileInputStream(new File(source.getPath()))
                : getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so the stream is released whatever decoding returns.
            in.close();
        }
    }

    private void saveOutput() {
        Bitmap cropped = cropImageView.getCroppedBitmap();
        if (saveUri == null || cropped == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        OutputStream out = null;
        try {
            out = "file".equals(saveUri.getScheme())
                    ? new FileOutputStream(new File(saveUri.getPath()))
                    : getContentResolver().openOutputStream(saveUri);
            // Quality 90 of 100; compress returns false when it cannot write, which becomes the
            // error result.
            if (cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, saveUri));
            } else {
                setResult(RESULT_ERROR);
            }
        } catch (IOException e) {
            Log.logError("Cannot open file: " + saveUri, e);
            setResult(RESULT_ERROR);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.logError("Cannot close file: " + saveUri, e);
                }
            }
        }
        // Reached on success and on every failure after the stream was tried, so the activity
        // closes with whichever result was set.
        finish();
    }
}
