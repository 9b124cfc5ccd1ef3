/*
 * Pairs a ShapeDrawable with position, color, alpha and a separate Paint behind plain getters and
 * setters. Position and paint are only stored here, while the color, alpha and size setters also
 * write through to the drawable or its Shape.
 */
package com.torridex.ddop_buyer.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Simple container object for storing Drawables and their properties.
 */
class ShapeHolder {
    private float x = 0, y = 0;
    private ShapeDrawable shapeDrawable;
    private int color;
    private float alpha = 1f;
    private Paint paint;

    public ShapeHolder(ShapeDrawable shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    public void setPaint(Paint value) {
        paint = value;
    }



    public Paint getPaint() {
        return paint;
    }

    public void setX(float value) {
        x = value;
    }

    public float getX() {
        return x;
    }

    public void setY(float value) {
        y = value;
    }

    public float getY() {
        return y;
    }

    public void setShapeDrawable(ShapeDrawable value) {
        shapeDrawable = value;
    }

    public ShapeDrawable getShapeDrawable() {
        return shapeDrawable;
    }

    public int getColor() {
        return color;
    }

    /**
     * Writes the color into the drawable's own paint as well as the cached field, so getColor and
     * the drawn color agree.
     */
    public void setColor2(int value) {
        shapeDrawable.getPaint().setColor(value);
        color = value;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Maps 0..1 to the drawable's 0..255 range with rounding, e.g. 0.5 gives 127.5 + 0.5 =
        // 128.
        shapeDrawable.setAlpha((int)((alpha * 255f) + .5f));
    }

    public float getWidth2() {
        return shapeDrawable.getShape().getWidth();
    }

    public void setWidth(float width) {
        // Resizing keeps the Shape's current height, so width and height can be changed
        // independently.
        Shape s = shapeDrawable.getShape();
        s.resize(width, s.getHeight());
    }

    public float getHeight2() {
        return shapeDrawable.getShape().getHeight();
    }

    public void setHeight(float height) {
        Shape s = shapeDrawable.getShape();
        s.resize(s.getWidth(), height);
    }

    public void setSize(float width, float height) {
        shapeDrawable.getShape().resize(width, height);

    }
}
