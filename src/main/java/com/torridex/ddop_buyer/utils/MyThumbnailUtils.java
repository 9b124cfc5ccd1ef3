/*
 * Decodes image files into downsampled bitmaps and scales or crops bitmaps to target sizes. The
 * file decoders first do a bounds-only pass to read the dimensions, then pick a power-of-two or
 * multiple-of-eight sample size from a target side length and a pixel budget, then decode for
 * real. decodeThumbnail also rotates the result by the EXIF orientation. decodeMicroThumbnail
 * prefers the EXIF embedded thumbnail when it is at least as wide as a sampled decode of the file,
 * and decodes the file descriptor otherwise. extractThumbnail scales by the shorter side and
 * centre-crops through transformBitmap.
 */
package com.torridex.ddop_buyer.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MyThumbnailUtils {

    private static final String TAG = "ThumbnailUtils";

    public static final int THUMBNAIL_SIZE = 320;
    public static final int MICRO_SIZE = 96;

    // Max pixels size for decoded thumbnail

    private static final int MAX_PIXELS = 640 * 480;
    /**
     * Pixel budget of 25,600 used by the micro thumbnail path.
     */
    private static final int MAX_MICRO_PIXELS = 200 * 128;

    /**
     * Passing -1 as the target size or the pixel budget switches that limit off in
     * computeInitialSampleSize.
     */
    private static final int UNKNOWN_SIZE = -1;

    private static final int FLAG_NONE = 0;
    private static final int FLAG_NO_CROP = 1 << 0;

    /**
     * Bit 1 lets transformBitmap recycle the source; bit 0 is read there as the scale-up flag,
     * which extractThumbnail always sets.
     */
    public static final int FLAG_RECYCLE = 1 << 1;

    /**
     * Make Thumbnail
     */
    public static Bitmap decodeThumbnail(String imagePath) {
        // Targets a 640 pixel side with a 640x480 pixel budget.
        return decodeSampledFile(imagePath, 640, MAX_PIXELS);
    }

    /**
     * Make Thumbnail
     */
    public static Bitmap decodeThumbnail(String imagePath, int forceTargetSize) {
        return decodeSampledFile(imagePath, forceTargetSize, MAX_PIXELS);
    }


    private static Bitmap decodeSampledFile(String imagePath, int forceTargetSize, int maxPixels) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, options);
            // An outWidth or outHeight of -1 after the bounds pass means the header could not be
            // decoded, so null is returned without a full decode.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computeSampleSize(
                    options, forceTargetSize, maxPixels);
            options.inJustDecodeBounds = false;

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            // Only EXIF rotations of 90, 180 and 270 are applied; any other orientation gives 0.
            int rotate = readExifRotation(imagePath);

            // If the full decode returned null, rotateBitmap throws on the null source and the
            // catch below logs it, so null is returned.
            Bitmap destBitmap = rotateBitmap(bitmap, rotate);
            if (destBitmap != null) {
                bitmap = destBitmap;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees);
        Bitmap destBitmap = null;
        try {
            // On OutOfMemoryError destBitmap stays null, and the source is returned unrotated.
            destBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (destBitmap == null) {
            destBitmap = srcBitmap;
        }
        // The source is recycled only when a new bitmap was made, so callers must use the returned
        // bitmap and not the one they passed in.
        if (srcBitmap != destBitmap) {
            srcBitmap.recycle();
        }
        return destBitmap;
    }

    private static int readExifRotation(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Make micro Thumbnail
     */
    public static Bitmap decodeMicroThumbnail(String imagePath) {
        SizedThumbnailBitmap sizedThumbnailBitmap = new SizedThumbnailBitmap();
        // Target side 100 with the micro pixel budget; this fills sizedThumbnailBitmap.bitmap from
        // either the EXIF thumbnail or the file.
        decodeThumbnailInto(imagePath, 100, MAX_MICRO_PIXELS,
                sizedThumbnailBitmap);
        Bitmap bitmap = sizedThumbnailBitmap.bitmap;
        // Second attempt when the first path produced no bitmap; it decodes with the lower-memory
        // ARGB_4444 config.
        if (bitmap == null) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(imagePath);
                FileDescriptor fileDescriptor = fileInputStream.getFD();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(
                        fileDescriptor, null, options);
                if (options.mCancel || options.outWidth == -1
                        || options.outHeight == -1) {
                    return null;
                }
                options.inSampleSize = computeSampleSize(
                        options, 100, MAX_MICRO_PIXELS);
                options.inJustDecodeBounds = false;

                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                bitmap = BitmapFactory.decodeFileDescriptor(
                        fileDescriptor, null, options);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            } finally {
                closeStream(fileInputStream);
            }
        }
        return bitmap;
    }

    /**
     * Creates a centered bitmap of the desired size.
     *
     * @param source original bitmap source
     * @param width  targeted width
     * @param height targeted height
     */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height) {
        return extractThumbnail(source, width, height, FLAG_NONE);
    }

    public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
        if (source == null) {
            return null;
        }

        float scale;
        // Scales so the shorter side meets its target: 1000x2000 to 200x200 gives scale 0.2, and
        // transformBitmap then crops the centre.
        if (source.getWidth() < source.getHeight()) {
            scale = width / (float) source.getWidth();
        } else {
            scale = height / (float) source.getHeight();
        }
        Matrix matrix = new Matrix();
        // transformBitmap calls setScale on this matrix itself whenever it scales, so the value
        // set here is replaced in that case.
        matrix.setScale(scale, scale);
        // bit 1: scale up
        Bitmap thumbnail = transformBitmap(matrix, source, width, height,
                options | 1);
        return thumbnail;
    }

    /**
     * compute scale size
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int targetSize, int maxPixels) {
        // Example: 4000x3000 with target 640 and budget 307,200 gives an initial size of 7, which
        // rounds to 8 and decodes to 500x375.
        int initialSize = computeInitialSampleSize(options, targetSize, maxPixels);

        int roundedSize;
        // Sizes up to 8 round up to a power of two (5 becomes 8) and larger ones round up to a
        // multiple of 8 (11 becomes 16); an initial size of 0 becomes 1.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int targetSize, int maxPixels) {
        long w = options.outWidth;
        long h = options.outHeight;

        int sampleSize = 1;
        if (maxPixels == UNKNOWN_SIZE) {
            sampleSize = 1;
        } else {
            // The integer division happens before the square root: 12,000,000 / 307,200 = 39, and
            // sqrt(39) = 6.24, which ceil makes 7; an image under the budget gives 0.
            sampleSize = (int) Math.ceil(Math.sqrt(w * h
                    / maxPixels));
        }

        int sampleSizeLevel2;
        if (targetSize == UNKNOWN_SIZE) {
            sampleSizeLevel2 = 128;
        } else {
            // The largest factor that keeps both sides at least targetSize: for 4000x3000 at 640
            // it is min(6, 4) = 4, and for an image smaller than the target it is 0.
            sampleSizeLevel2 = (int) Math.min(Math.floor(w / targetSize),
                    Math.floor(h / targetSize));
        }
        // With a target set, the larger of the two factors wins; with only a budget set, the
        // budget factor is kept; with both set to -1 the result is 1.
        if (sampleSizeLevel2 >= sampleSize) {
            if ((maxPixels == UNKNOWN_SIZE)
                    && (targetSize == UNKNOWN_SIZE)) {
                sampleSize = 1;
            } else if (targetSize != UNKNOWN_SIZE) {
                sampleSize = sampleSizeLevel2;
            }
        }
        return sampleSize;
    }

    /**
     * Uses the same two-pass decode on a file descriptor, opening one from the uri when pfd is
     * null; OutOfMemoryError gives null.
     */
    private static Bitmap makeBitmap(int minSideLength, int maxNumOfPixels,
                                     Uri uri, ContentResolver cr, ParcelFileDescriptor pfd,
                                     BitmapFactory.Options options) {
        Bitmap b;
        try {
            if (pfd == null) {
                pfd = openDescriptor(uri, cr);
            }

            if (pfd == null) {
                return null;
            }
            if (options == null) {
                options = new BitmapFactory.Options();
            }

            FileDescriptor fd = pfd.getFileDescriptor();

            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computeSampleSize(
                    options, minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            b = BitmapFactory.decodeFileDescriptor(fd, null, options);

        } catch (OutOfMemoryError ex) {
            Log.e(TAG, "Got oom exception ", ex);
            return null;
        } finally {
            // Closes the descriptor even when the caller supplied it.
            closeQuietly(pfd);
        }
        return b;
    }

    private static void closeQuietly(ParcelFileDescriptor descriptor) {
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    private static void closeStream(FileInputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // do nothing
        }
    }

    private static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver cr) {
        try {
            return cr.openFileDescriptor(uri, "r");
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Transform source Bitmap to targeted width and height.
     */
    private static Bitmap transformBitmap(Matrix m, Bitmap source,
                                          int targetWidth, int targetHeight, int options) {
        boolean scaleUp = (options & 1) != 0;
        boolean recycle = (options & FLAG_RECYCLE) != 0;

        Bitmap b1;

        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        // Letterbox case: the source is centred on a blank target-sized bitmap. For a 100x300
        // source and a 200x200 target, src is (0,50,100,250) and dst is (50,0,150,200).
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            /**
             * In this case the bitmap is smaller, at least in one dimension,
             * than the target.  Transform it by placing as much of the
             * image as possible into the target and leaving the top/bottom or left/right
             * (or both(!)) pixels for the letter boxing.
             */
            b1 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b1);

            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src = new Rect(
                    deltaXHalf,
                    deltaYHalf,
                    deltaXHalf + Math.min(targetWidth, source.getWidth()),
                    deltaYHalf + Math.min(targetHeight, source.getHeight()));
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(
                    dstX,
                    dstY,
                    targetWidth - dstX,
                    targetHeight - dstY);
            c.drawBitmap(source, src, dst, null);
            if (recycle) {
                source.recycle();
            }
            return b1;
        }

        Matrix matrix = null;
        // Compares aspect ratios; a source relatively wider than the target is scaled to the
        // target height, and otherwise to the target width.
        if (source.getWidth() / (float) source.getHeight() > targetWidth / (float) targetHeight) {
            //image is too long
            float scale = targetHeight / (float) source.getHeight();
            // Scales from 0.9 to 1.0 skip the scaled copy, and the crop below trims the slightly
            // larger source.
            if (scale < 0.9F || scale > 1.0F) {
                matrix = m;
                matrix.setScale(scale, scale);
            }
        } else {
            float scale = targetWidth / (float) source.getWidth();
            if (scale < 0.9F || scale > 1.0F) {
                matrix = m;
                matrix.setScale(scale, scale);
            }
        }

        if (matrix != null) {
            b1 = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(), matrix, true);
        } else {
            b1 = source;
        }
        if (recycle && b1 != source) {
            source.recycle();
        }
        // Crops the centre: 1000x800 scaled by 0.25 to 250x200 for 200x200 gives dx1 50, so the
        // crop starts at x 25.
        int dx1 = Math.max(0, b1.getWidth() - targetWidth);
        int dy1 = Math.max(0, b1.getHeight() - targetHeight);
        Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, targetWidth, targetHeight);
        if (b2 != b1) {
            // b1 is recycled when it is an intermediate scaled copy, or when recycling was
            // requested.
            if (recycle || b1 != source) {
                b1.recycle();
            }
        }
        return b2;
    }

    /**
     * class container for thumbnail and size
     */
    private static class SizedThumbnailBitmap {
        /**
         * data, width and height are filled only when the EXIF thumbnail is used; width and height
         * are its full size before sampling.
         */
        public byte[] data;
        public Bitmap bitmap;
        public int width;
        public int height;
    }

    /**
     * Picks the EXIF thumbnail or the file by comparing their sampled widths. A 160x120 thumbnail
     * samples to width 160, and a 4000x3000 file samples by 32 to width 125, so here the thumbnail
     * is used.
     */
    private static void decodeThumbnailInto(String imagePath,
                                            int forceTargetSize, int maxPixels,
                                            SizedThumbnailBitmap sizedThumbnailBitmap) {
        byte[] data = null;
        if (imagePath != null) {
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                if (exifInterface != null) {
                    data = exifInterface.getThumbnail();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }

            BitmapFactory.Options outOptions = new BitmapFactory.Options();

            BitmapFactory.Options outOptions2 = new BitmapFactory.Options();

            int targetWidth = 0;
            if (data != null) {
                //exif thumb data
                outOptions2.inJustDecodeBounds = true;
                // Bounds-only pass over the embedded thumbnail to learn its size.
                BitmapFactory.decodeByteArray(data, 0, data.length, outOptions2);

                outOptions2.inSampleSize = computeSampleSize(
                        outOptions2, forceTargetSize, maxPixels);
                targetWidth = outOptions2.outWidth
                        / outOptions2.inSampleSize;
            }

            outOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, outOptions);

            outOptions.inSampleSize = computeSampleSize(outOptions, forceTargetSize,
                    maxPixels);
            int fileTargetWidth = outOptions.outWidth
                    / outOptions.inSampleSize;

            // A thumbnail narrower than the sampled file, or no thumbnail at all, makes it decode
            // the file with the same sample size.
            if (data == null || targetWidth < fileTargetWidth) {
                // for exif, low resolution, or no exif thumb
                outOptions.inJustDecodeBounds = false;
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(imagePath);
                    FileDescriptor fileDescriptor = fileInputStream.getFD();
                    sizedThumbnailBitmap.bitmap = BitmapFactory
                            .decodeFileDescriptor(fileDescriptor, null, outOptions);
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeStream(fileInputStream);
                }
            } else {
                int fw = outOptions2.outWidth;
                int fh = outOptions2.outHeight;
                outOptions2.inJustDecodeBounds = false;
                sizedThumbnailBitmap.bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length, outOptions2);
                if (sizedThumbnailBitmap.bitmap != null) {
                    sizedThumbnailBitmap.data = data;
                    sizedThumbnailBitmap.width = fw;
                    sizedThumbnailBitmap.height = fh;
                }
            }
        }
    }
}
