/*
 * Approximates a Gaussian blur by repeating a running-average box blur on an ARGB int array. blur
 * copies the pixels out and runs three rounds, each a horizontal pass from pixels into buffer and
 * then a vertical pass back into pixels. It then writes pixels back into the bitmap. boxBlur keeps
 * a running sum per channel, so each output pixel costs one add and one subtract whatever the
 * radius.
 */
package com.torridex.ddop_buyer.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class FastBlur {

    /**
     * Blurs the bitmap with three passes of a box blur of the given radius, which comes close to a
     * Gaussian blur. With canReuseInBitmap the input bitmap itself is changed (it must be
     * mutable); otherwise a copy is blurred.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Each round ends with the result back in pixels, which is the array setPixels reads.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst, with the edge
     * pixels repeated past the border.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // A radius of 0 gives a window of 1 and leaves the pixels unchanged.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums with the window around position 0; positions before the edge repeat
            // the first pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                // >>> keeps alpha in 0..255; a signed shift would make an opaque pixel's alpha
                // negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division floors, and each average is at most 255, so the packed channels
                // never overlap.
                dst[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Slides the window one step: the pixel leaving at i - radius is subtracted and
                // the one entering at i + radius + 1 is added. With radius 1 and reds 0, 30, 60,
                // the outputs are 30/3=10, then 90/3=30, then 150/3=50.
                int out = src[index(line, clamp(i - radius, length), w, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Pixels are stored row by row, so a vertical pass steps through the array by w.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
