/*
 * Splits a dialog's life into a one-time build and a per-show bind. onCreate nests the subclass's
 * view in windowView inside rootView, and onStart calls onBindView and then sizes windowView and
 * the window from the stored scales. The scale setters only store values, so they take effect at
 * the next onStart. Window-level settings such as gravity, dimming and animations go straight to
 * the Window.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Base of the app's dialogs. The content comes from onCreateView, which runs once, the first time
 * the dialog is shown, so the views a subclass creates there exist only after show. onBindView runs
 * before every show. Width and height are fractions of the screen.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Only a weak reference, so a dialog kept in a field does not keep its activity alive.
     */
    protected WeakReference<Context> weakContext;
    /**
     * Fills the dialog window and holds windowView.
     */
    protected LinearLayout rootView;
    /**
     * Holds the view from onCreateView and is sized by the width and height scales.
     */
    protected LinearLayout windowView;

    /**
     * 0 leaves the size to the content.
     */
    private float widthScale;
    private float heightScale;

    public BaseDialog(Context context) {
        super(context);
        // Held for subclasses; this class itself uses getContext.
        weakContext = new WeakReference<>(context);
        // Requested in the constructor because a window feature must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content draws its own background, so the window's frame is made invisible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creates the content. Called once, from onCreate.
     */
    public abstract View onCreateView();

    /**
     * Called before every show, after onCreateView, to fill the views. The result is not used.
     */
    public abstract boolean onBindView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        rootView = new LinearLayout(context);
        // Centres windowView when it is smaller than the window.
        rootView.setGravity(Gravity.CENTER);
        windowView = new LinearLayout(context);
        windowView.setOrientation(LinearLayout.VERTICAL);
        View contentView = onCreateView();
        // A subclass may return null; windowView is then added empty.
        if (contentView != null) {
            windowView.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView.addView(windowView);
        setContentView(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound before sizing, so a subclass's views are filled each time the dialog appears.
        onBindView();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // A positive scale is a share of the screen: 0.85 on a 1080-pixel-wide screen gives 918
        // pixels; 0 or less falls back to WRAP_CONTENT.
        int width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        windowView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The window gets the same size as windowView so the box and the window line up.
        getWindow().setLayout(width, height);
    }

    /**
     * Width as a fraction of the screen width, e.g. 0.9f. Applied when the dialog is shown.
     */
    public BaseDialog setWidthScale(float widthScale) {
        // Stored only and read in onStart, so calling it on a showing dialog changes nothing until
        // it is shown again.
        this.widthScale = widthScale;
        return this;
    }

    /**
     * Height as a fraction of the screen height. Applied when the dialog is shown.
     */
    public BaseDialog setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        return this;
    }

    /**
     * Where the window sits on the screen, e.g. Gravity.BOTTOM.
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * false removes the dimming behind the dialog.
     */
    public void setDimEnabled(boolean dimEnabled) {
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * 0 is no dimming, 1 is black.
     */
    public void setDimAmount(float dimAmount) {
        getWindow().setDimAmount(dimAmount);
    }

    public float dpToPx(float dp) {
        // Converts dp to pixels with the screen density; at density 3, 15 dp is 45 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Shows the dialog with the window animations of the given style, e.g. R.style.myDialogAnim.
     */
    public void show(int animStyle) {
        // Set before show so the style's animations run on this appearance.
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    /**
     * Closes the dialog at once, past any dismiss a subclass overrides to animate first.
     */
    public void dismissDialog() {
        super.dismiss();
    }
}
