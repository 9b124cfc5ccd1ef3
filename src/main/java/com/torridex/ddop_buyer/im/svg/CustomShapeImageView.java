/*
 * A `BaseImageView` whose mask shape is picked at run time, from layout attributes or from the
 * four-argument constructor. `getBitmap` switches on the stored shape code. It delegates to the
 * static mask builders of the SVG, circle and rectangle views, using the view's current width and
 * height. The SVG case also needs a raw resource id.
 */
package com.torridex.ddop_buyer.im.svg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.torridex.ddop_buyer.R;

/**
 * 图片形状工厂类
 */
public class CustomShapeImageView extends BaseImageView {

    /**
     * Stays `CIRCLE` when the one-argument constructor is used, because only the attribute
     * constructors call `sharedConstructor`.
     */
    private int mShape = Shape.CIRCLE;

    /**
     * Used only for `Shape.SVG`; 0 when no attribute or argument supplied it.
     */
    private int mSvgRawResourceId;

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    /**
     * 
     * @param context
     *            context
     * @param resId
     *            drawable id
     * @param shape
     *            图片形状
     * @param resource
     *            类型为Shape.SVG时需要
     */
    public CustomShapeImageView(Context context, int resId, int shape, int resource) {
        // Chains to the constructor that reads no attributes, so the shape and SVG resource given
        // here are the only ones set.
        this(context);
        setImageResource(resId);
        this.mShape = shape;
        this.mSvgRawResourceId = resource;
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        // `recycle` must run after both reads; the `TypedArray` cannot be used after it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        // index 0: shape, index 1: svg raw resource
        mShape = a.getInt(0, Shape.CIRCLE);
        // `getResourceId` returns 0 when the SVG attribute is absent.
        mSvgRawResourceId = a.getResourceId(1, 0);
        a.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        // A shape code matching none of the cases leaves the result null.
        switch (mShape) {
            case Shape.SVG:
                bitmap = SvgImageView.getBitmap(mContext, getWidth(), getHeight(), mSvgRawResourceId);
                break;
            case Shape.CIRCLE:
                bitmap = CircleImageView.getBitmap(getWidth(), getHeight());
                break;
            case Shape.RECTANGLE:
                bitmap = RectangleImageView.getBitmap(getWidth(), getHeight());
                break;
        }
        return bitmap;
    }

    /**
     * 不要修改！！！！！！
     * 
     */
    public static class Shape {
        /**
         * `mShape` comes straight from the integer attribute at index 0 and is compared to these
         * constants, so the values must equal those used by that attribute in layouts.
         */
        public static final int SVG = 3;
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
    }
}
