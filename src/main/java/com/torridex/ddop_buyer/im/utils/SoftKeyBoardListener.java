/*
 * Reports on-screen keyboard show and hide events by watching the window's visible height on every
 * global layout pass. The static setOnSoftKeyBoardChangeListener builds an instance, which
 * registers the layout listener in its constructor, and then stores the callback. The null checks
 * cover layout passes that run before the callback is set. Height shifts of 200 px or less are
 * ignored.
 */
package com.torridex.ddop_buyer.im.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener
{
    // Provides a listener interface to monitor the on-screen keyboard status
    // by detecting changes in the visible height of the window.

    View decorView;

    OnSoftKeyBoardChangeListener changeListener;

    public SoftKeyBoardListener(Activity activity)
    {
        //Gets the outermost View of the Activity.
        decorView = activity.getWindow().getDecorView();
        //Add layout listener for this View
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                //Visible display frame of the window the decorView is attached to.
                decorView.getWindowVisibleDisplayFrame(r);

                int visibleHeight =r.height();

                // Zero means nothing has been measured yet, so the first pass only records the
                // baseline height.
                if (lastVisibleHeight == 0)
                {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight)
                {
                    return;
                }
                // A drop of more than 200 px counts as the keyboard opening. Example: going from
                // 1800 to 1000 calls onSoftKeyBoardShow(800), and 1000 becomes the new baseline.
                if (lastVisibleHeight -visibleHeight > 200)
                {
                    if (changeListener != null)
                    {
                        changeListener.onSoftKeyBoardShow(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - lastVisibleHeight > 200)
                {
                    if (changeListener != null)
                    {
                        changeListener.onSoftKeyBoardHide(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    /**
     * Holds the visible height at the last reported change. Smaller changes leave it unchanged, so
     * they add up until the total passes 200.
     */
    int lastVisibleHeight;

    private void setChangeListener(
            OnSoftKeyBoardChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    public interface OnSoftKeyBoardChangeListener
    {
        void onSoftKeyBoardShow(int softHeight);

        void onSoftKeyBoardHide(int softHeight);
    }

    public static void setOnSoftKeyBoardChangeListener(Activity activity,
                                                       OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener)
    {
        new SoftKeyBoardListener(activity)
                .setChangeListener(onSoftKeyBoardChangeListener);
    }

}
