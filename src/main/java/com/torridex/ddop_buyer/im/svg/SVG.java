/*
 * Holds a parsed SVG result: its `Picture`, its view box and optional bounds. Construction and
 * `setBounds` are package-private, so only code in this package can fill it.
 */
package com.torridex.ddop_buyer.im.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * SVG 类
 */
public class SVG {

    private Picture picture;
    private RectF   viewBox;
    /**
     * Stays null unless `setBounds` is called after construction.
     */
    private RectF   bounds = null;

    SVG(Picture pict, RectF vb) {
        picture = pict;
        viewBox = vb;
    }

    void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Each call wraps the same stored `Picture` in a new drawable.
     */
    public PictureDrawable toPictureDrawable() {
        return new PictureDrawable(picture);
    }

    public Picture getPicture() {
        return picture;
    }

    public RectF getViewBox() {
        return viewBox;
    }

    public RectF getBounds() {
        return bounds;
    }

}
