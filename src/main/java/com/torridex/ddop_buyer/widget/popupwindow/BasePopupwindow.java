/*
 * A PopupWindow base that can dim its host activity while showing and brings the activity back to
 * full opacity when dismissed. The activity is held weakly, and the constructor registers the
 * window as its own dismiss listener, so each dismissal also reaches the selected listener as
 * onCancel. Subclasses report a choice through onSelected themselves.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torridex.ddop_buyer.domain.BaseWrapWheelString;

import java.lang.ref.WeakReference;

public class BasePopupwindow extends PopupWindow implements PopupWindow.OnDismissListener {

    WeakReference<Activity> activityRef;
    private boolean dimBackground;

    public interface OnSelectedListener<T extends BaseWrapWheelString> {
        void onSelected(T t);
        void onCancel();
    }

    protected OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public BasePopupwindow(Activity context) {
        super();
        activityRef = new WeakReference<>(context);
        setOnDismissListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming happens only if setDimBackground(true) came before the show call and the
        // activity is still reachable. Alpha 0.5 halves the activity window's opacity.
        if (dimBackground && activityRef.get() != null) {
            WindowManager.LayoutParams lp = activityRef.get().getWindow().getAttributes();
            lp.alpha = 0.5f;
            activityRef.get().getWindow().setAttributes(lp);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        Activity activity = activityRef.get();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
        if (selectedListener != null) {
            selectedListener.onCancel();
        }
    }
}
