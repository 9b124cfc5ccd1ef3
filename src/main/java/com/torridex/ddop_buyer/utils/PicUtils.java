/*
 * Loads a picture from a file path, or from a content URI carried by an Intent, shrinks it while
 * decoding, rotates it upright by its EXIF orientation and writes JPEG files into
 * Constants.APP_DIR. decodeSampledBitmap is the core path: getPathFromUri resolves the URI, a
 * bounds-only decode feeds calculateInSampleSize, a second decode loads the pixels, and
 * readExifRotation supplies the angle for the final matrix copy. saveScaledPhoto and
 * saveBlurredBitmap build on that or on a blurred redraw and write the result. saveBitmap recycles
 * the bitmap it is given, so callers must not use it afterwards.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.torridex.ddop_buyer.ZJSJApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放的工具类
 */
public class PicUtils {



    /**
     * Maps the EXIF orientation tag to an angle of 0, 90, 180 or 270 degrees. Any other tag value,
     * such as a mirrored orientation, returns 0, and so does an IOException while reading the
     * file.
     */
    public static int readExifRotation(String path) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    result = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When intent is non-null, its data URI replaces the path argument. Returns null if no path
     * resolves or the file cannot be decoded. For a 90 or 270 rotation, the returned bitmap's
     * width and height are swapped relative to the stored image.
     */
    public static Bitmap decodeSampledBitmap(Intent intent, String path, Activity context, int dstWidth, int dstHeight) {
        Bitmap scaledBitmap = null;
        if (intent != null) {
            Uri uri = intent.getData();
            path = getPathFromUri(uri, context);
        } else {
            if (path == null) {
                path = null;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels. The flag has
        // to be cleared before the second decode, or that decode yields no bitmap.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // The sample size comes from the stored dimensions, so dstWidth and dstHeight only set
            // the subsampling step; the output is not scaled to exactly that size.
            options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Matrix matrix = new Matrix();
            int rotation = readExifRotation(path);
            // A rotation of 0 leaves the matrix as identity, so createBitmap then makes a plain
            // copy.
            matrix.postRotate(rotation);
            if (bitmap != null) {
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return scaledBitmap;
    }

    /** 图片处理，并保存 */
    public static boolean saveScaledPhoto(Intent intent, String path, Activity context, int width, int height, String saveFileName) {
        // Returns true only when decoding produced a bitmap and compress reported success. Any
        // stream error is printed and leaves the result false.
        boolean result = false;
        Bitmap scaledBitmap = decodeSampledBitmap(intent, path, context, width, height);
        if (scaledBitmap != null) {
            // Output goes to APP_DIR/saveFileName, with the directory created on demand; an
            // existing file of that name is overwritten.
            File pictureFile = Constants.APP_DIR;
            if (!Constants.APP_DIR.exists()) {
                Constants.APP_DIR.mkdirs();
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(pictureFile + "/" + saveFileName);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG is encoded into memory at quality 80 first, then written to the file in
                // one call.
                boolean compressed = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                outputStream.write(baos.toByteArray());
                outputStream.close();
                baos.close();
                result = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The decoded bitmap is never handed back to the caller, so it is recycled whether
                // or not the write worked.
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
            }
        }
        return result;
    }

    /**
     * Reads the DATA column of the first row for the URI through the activity's managed query.
     * Returns null when the query gives no cursor; if several rows match, only the first is used.
     */
    public static String getPathFromUri(Uri uri, Activity context) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        }
        return path;
    }


    /** A计算适当的样本大小 */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Divides the shorter side by its matching target, but only when either side exceeds its
        // target. Example: a 4000x3000 image against 800x600 takes the landscape branch, so
        // round(3000/600) = 5. A 1000x200 image gives round(200/600) = 0, so the result can be
        // below 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Takes raw dimensions instead of Options, and pairs height with reqWidth and width with
     * reqHeight. Example: width 3000 and height 4000 against reqWidth 600 and reqHeight 800 passes
     * the check because 4000 > 600, takes the height > width branch and gives round(3000/800) =
     * round(3.75) = 4.
     */
    public static int calculateSampleSize(int width, int height,
                                          int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqWidth || width > reqHeight) {
            if (height > width) {
                // Calculate ratios of height and width to requested height and
                // width
                inSampleSize = Math.round((float) width / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) height / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 保存毛玻璃效果的图片
     */
    public static boolean saveBlurredBitmap(Bitmap mbackgroundBitmap, String pictureName) {

        LogUtil.log("density", "bitmap width" + mbackgroundBitmap.getWidth() + "bitmap height" +
                mbackgroundBitmap.getHeight());

        // Redraws the source into a same-size RGB_565 bitmap, which has no alpha channel, with
        // bitmap filtering on. The blur works on this copy, and mbackgroundBitmap is neither
        // changed nor recycled.
        Bitmap bitmap =  Bitmap.createBitmap(mbackgroundBitmap.getWidth(),
                mbackgroundBitmap.getHeight(), Bitmap.Config.RGB_565);

        //new一个Canvas，在canvas上画图  
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mbackgroundBitmap, 0, 0, paint);
        // FastBlur.blur is called with 16 and true. getBitmap on the BitmapDrawable returns the
        // overlay it wraps, and saveBitmap then writes and recycles that overlay.
        Bitmap overlay = FastBlur.blur(bitmap, 16, true);
        return saveBitmap(new BitmapDrawable(ZJSJApplication.getInstance().getResources(), overlay).getBitmap(), pictureName);
    }

    /**
     * Writes the bitmap as a quality-70 JPEG to APP_DIR/fileName, replacing any existing file.
     * Returns true once the stream is flushed and closed, even if compress itself reported false.
     * The finally block recycles the bitmap on every outcome of the write.
     */
    public static boolean saveBitmap(Bitmap selectedBitmap, String fileName) {
        if(!Constants.APP_DIR.exists()) {
            Constants.APP_DIR.mkdirs();
        }
        //创建文件，并使用输出流输出。
        File realfile = new File(Constants.APP_DIR, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(realfile);
            // 将bitmap压缩成jpg格式，输出到文件中
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close(); //保存完后关闭文件
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            selectedBitmap.recycle();
        }
        return false ; 
    }

}
