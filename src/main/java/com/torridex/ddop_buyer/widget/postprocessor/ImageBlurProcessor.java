/*
 * Blurs a bitmap in place by running three horizontal and three vertical sliding-window averages
 * over its ARGB pixels, each channel on its own. process copies the pixels into an int array and
 * alternates boxBlur between that array and a buffer of the same size, then writes the array back
 * into the bitmap. One lazily created instance is shared, and its cache key depends only on the
 * blur constants.
 */
package com.torridex.ddop_buyer.widget.postprocessor;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that blurs the decoded image, e.g. for a shop's background picture. One
 * shared instance; the blurred result is cached under its own key.
 */
public class ImageBlurProcessor extends BasePostprocessor {

    /**
     * Blur radius in pixels; each pass averages over 2 * RADIUS + 1 pixels.
     */
    private static final int RADIUS = 12;
    /**
     * Three rounds of 25-pixel windows spread each pixel's influence over up to 73 pixels in each
     * direction.
     */
    private static final int PASSES = 3;

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * creating two instances.
     */
    private static ImageBlurProcessor instance;

    private ImageBlurProcessor() {
    }

    public static synchronized ImageBlurProcessor getInstance() {
        if (instance == null) {
            instance = new ImageBlurProcessor();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "ImageBlurProcessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // With RADIUS 12 and PASSES 3 the key is blur:12:3, so changing either constant gives new
        // results a new key.
        return new SimpleCacheKey("blur:" + RADIUS + ":" + PASSES);
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An empty bitmap is left as it is, which also keeps boxBlur from indexing into lines of
        // length 0.
        if (width == 0 || height == 0) {
            return;
        }
        // One pass reads one array and writes the other, so new values never feed into their
        // neighbours within the same pass.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Repeated box blurs along rows and columns come close to a gaussian blur.
        for (int i = 0; i < PASSES; i++) {
            // Row pass: lines of width pixels, one per row, neighbours 1 apart. The column pass
            // swaps these and writes back into pixels, so pixels holds the result after every
            // round.
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs lines of length `length`: `lines` of them, with `lineStep` between the starts of two
     * lines and `step` between two pixels of a line.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // With RADIUS 12 the window is 25 pixels, the divisor for every channel sum.
        int window = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sums for output 0 with positions -12..12; positions before the start
            // repeat the first pixel through clamp.
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int color = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                // pixels negative.
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
            // After each output the window slides one pixel: the pixel at i - RADIUS leaves and
            // the one at i + RADIUS + 1 enters, so each output costs the same whatever the radius.
            for (int i = 0; i < length; i++) {
                // Each average is at most 255, so the four shifted channels fit into one ARGB int
                // without overlapping.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - RADIUS, length) * step];
                int entering = in[start + clamp(i + RADIUS + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Repeats the edge pixel for indices outside 0..length-1; with length 10, -3 gives 0 and 14
     * gives 9.
     */
    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
