/*
 * Static helpers for reading the screen: each walks a view tree depth-first in child order to
 * collect texts or find a view by its text. Others return the newest showing dialog's window, or
 * the resource an image was loaded from, using Robolectric's shadows.
 */
package com.torridex.ddop_buyer.browse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the browse tests read off the screen. */
final class Views {
    private Views() {
    }

    /** The texts of the views with this id under root, in layout order, left out when GONE. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * A GONE view is skipped along with everything under it, but INVISIBLE views are still
     * collected.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The first shown TextView under root whose text is this. */
    static View withText(View root, String text) {
        // Stricter than collect: INVISIBLE views and their children are skipped too.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the newest dialog, once it shows and holds a view with this id; else null. */
    static View dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, it is not showing, or it lacks the id, so callers
        // can poll for a non-null result.
        return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null
                ? dialog.getWindow().getDecorView() : null;
    }

    /** The resource an ImageView's picture was made from. */
    static int imageRes(View image) {
        // Robolectric records which resource the drawable was made from; a view that is not an
        // ImageView throws ClassCastException.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
