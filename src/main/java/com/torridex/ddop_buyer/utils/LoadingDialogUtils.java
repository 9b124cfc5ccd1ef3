/*
 * Builds cancellable loading dialogs from a layout holding a message text and an
 * AVLoadingIndicatorView, and records a weak reference to each indicator in a static map keyed by
 * the Context that created the dialog. releaseContext and releaseAll call clearContext on the
 * indicators that are still reachable and drop their map entries. The map holds each Context key
 * strongly until one of those two methods removes it.
 */
package com.torridex.ddop_buyer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.torridex.ddop_buyer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadingDialogUtils {

    /**
     * Values are weak so the indicators can still be collected, but each key keeps its Context
     * reachable while it is present.
     */
    private static HashMap<Context, List<WeakReference<AVLoadingIndicatorView>>> loadingViews = new HashMap<>();

    public static void releaseAll() {
        for (Iterator<Map.Entry<Context, List<WeakReference<AVLoadingIndicatorView>>>> iterator = loadingViews
                .entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Context, List<WeakReference<AVLoadingIndicatorView>>> entry = iterator
                    .next();
            for (WeakReference<AVLoadingIndicatorView> referenceView : entry
                    .getValue()) {
                AVLoadingIndicatorView loadingView = referenceView.get();
                // References whose indicator has already been collected return null and are
                // skipped.
                if (loadingView != null)
                    loadingView.clearContext();
            }
        }
        // Clears after the loop, because removing entries while iterating over entrySet would
        // break the iteration.
        loadingViews.clear();
    }

    public static void releaseContext(Context context) {
        List<WeakReference<AVLoadingIndicatorView>> referenceViews = loadingViews.get(context);
        if (referenceViews != null) {
            for (WeakReference<AVLoadingIndicatorView> referenceView : referenceViews) {
                AVLoadingIndicatorView loadingView = referenceView.get();
                if (loadingView != null)
                    loadingView.clearContext();
            }
            // Removing the entry means a later dialog for the same context starts a new list.
            loadingViews.remove(context);
        }
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        return createLoadingDialog(context, msg, null);
    }

    public static Dialog createLoadingDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        // Returns null for a null context, so callers must check before calling show.
        if (context == null)
            return null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; only the dialog_view container is set as the dialog content
        // below.
        View v = inflater.inflate(R.layout.activity_loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView msgTextView = (TextView) v.findViewById(R.id.tipTextView);
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) v.findViewById(R.id.loading_view);
        // The message view is set visible only for a non-empty msg; otherwise its visibility stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(msg)) {
            msgTextView.setText(msg);
            msgTextView.setVisibility(View.VISIBLE);
        }

        // Lists are created lazily, one per context, so several dialogs from the same context
        // share one list.
        List<WeakReference<AVLoadingIndicatorView>> referenceViews = loadingViews.get(context);
        if (referenceViews == null) {
            referenceViews = new ArrayList<>();
            loadingViews.put(context, referenceViews);
        }

        referenceViews.add(new WeakReference<>(loadingView));

        Dialog loadingDialog = new Dialog(context, R.style.loading_style);
        if (listener != null) {
            loadingDialog.setOnDismissListener(listener);
        }
        // Touching outside does not dismiss the dialog, but the back key can still cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

}
