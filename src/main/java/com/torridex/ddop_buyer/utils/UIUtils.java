/*
 * Dismisses dialogs and popups without failing on null or hidden ones, and measures views before
 * layout. setListViewHeightWithLimit sets a list's layout height from its measured rows, capped at
 * a maximum.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * Dismisses the dialog when it is showing; a null dialog is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the popup when it is showing; a null popup is ignored.
     */
    public static void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The view's height measured unconstrained, so it is known before the first layout pass.
     */
    public static int measureViewHeight(View view) {
        // The width is unconstrained too, so text that would wrap is measured on a single line.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * Sizes the list to the sum of its rows (headers and footers included) with itemSpacing
     * between rows, but no taller than maxHeight.
     */
    public static void setListViewHeightWithLimit(ListView listView, int maxHeight, int itemSpacing) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a new row view for each position. Each
            // row is measured on its own, without the list's width.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (count > 1) {
            // Spacing goes only between rows. Three rows of 100 px with spacing 10 give 300 + 20 =
            // 320, and with maxHeight 250 the list is set to 250.
            totalHeight += itemSpacing * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With no rows, the height becomes 0.
        params.height = Math.min(totalHeight, maxHeight);
        listView.setLayoutParams(params);
    }
}
