/*
 * Clips a bitmap to the shape of a drawable mask resource and returns a new bitmap at the mask's
 * size. The mask is drawn first, then the source is drawn over it with SRC_ATOP, so source pixels
 * show only where the mask is opaque and the mask's alpha is kept.
 */
package com.torridex.ddop_buyer.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageFactory
{

    public static Bitmap maskWithResource(Context context, Bitmap oldBitmap, int maskResId) {
        if (oldBitmap == null) return null;
        Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), maskResId);
        // Returns null when the resource cannot be decoded as a bitmap.
        if (maskBitmap == null) return null;

        Bitmap.Config config = maskBitmap.getConfig();

        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap newBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), config);

        Canvas newCanvas = new Canvas(newBitmap);

        newCanvas.drawBitmap(maskBitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        //计算居中绘制时，原图应该绘制的范围
        int srcLeft = 0, srcTop = 0, srcRight = oldBitmap.getWidth(), srcBottom = oldBitmap.getHeight();

        // A source larger than the mask is centre-cropped to the mask's size; a smaller one is
        // scaled up whole. Example: a 300x200 source on a 100x100 mask reads the rectangle
        // (100,50,200,150).
        if (oldBitmap.getWidth() > maskBitmap.getWidth()) {
            int margin = (oldBitmap.getWidth() - maskBitmap.getWidth()) / 2;
            srcLeft += margin;
            srcRight = oldBitmap.getWidth() - margin;
        }

        if (oldBitmap.getHeight() > maskBitmap.getHeight()) {
            int margin = (oldBitmap.getHeight() - maskBitmap.getHeight()) / 2;
            srcTop += margin;
            srcBottom = oldBitmap.getHeight() - margin;
        }

        newCanvas.drawBitmap(oldBitmap, new Rect(srcLeft, srcTop, srcRight, srcBottom), new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), paint);

        return newBitmap;
    }
}
