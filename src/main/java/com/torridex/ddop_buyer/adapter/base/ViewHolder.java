/*
 * Holds one inflated list-row view together with its position, data and a lookup for its child
 * views, for use by the base list adapter. obtain and obtainFull either build a new holder or
 * recover one from a recycled view's tag. The reused and dirty flags then tell callers whether
 * listeners and content still need setting. The setters locate children by id and return the view,
 * or the holder, for chaining. notifyChange forwards to a dataset listener so that a single row
 * can be redrawn.
 */
package com.torridex.ddop_buyer.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private int layoutId;
    private int position;
    private int extra;
    private View itemView;
    private Object data;
    private Context context;

    private SparseArray<View> views;//view的集合
    /**
     * reused is true when the holder came from a recycled view's tag. dirty marks a fresh holder
     * for an update; needsUpdate reports either flag.
     */
    private boolean reused;
    private boolean dirty;

    private OnDatasetChangeListener datasetChangeListener;

    private LIBBaseAdapter adapter;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position, boolean attachToRoot, int extra) {
        this.context = context;
        this.extra = extra;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        inflateView(context, layoutId, parent, attachToRoot);
    }

    private void inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        // A layoutId of 0 or below inflates nothing, and the holder has no view until setView is
        // called.
        if (layoutId > 0) setView(LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot));
    }

    public final boolean hasView() {
        return itemView != null;
    }

    /**
     * Tagging the view with this holder is what lets obtainFull recover the holder from a recycled
     * view. A null view leaves the current one in place.
     */
    public final void setView(View view) {
        if (view != null) {
            if (itemView != null) {
                views.clear();
                itemView = null;
            }
            itemView = view;
            itemView.setTag(this);
        }
    }

    public static ViewHolder obtain(View view, ViewGroup parent, int layoutId, int position, int extra, boolean dirty) {
        return obtainFull(view, parent, layoutId, position, false, extra, dirty);
    }

    /**
     * A null view or a dirty request builds a new holder with reused false. Otherwise the holder
     * comes from the view's tag, which requires the view to have been set through setView; only
     * its position and extra are refreshed there.
     */
    public static ViewHolder obtainFull(View view, ViewGroup parent, int layoutId, int position, boolean attachToRoot, int extra, boolean dirty) {
        ViewHolder viewHolder;
        if (view == null || dirty) {
            viewHolder = new ViewHolder(parent.getContext(), parent, layoutId, position, attachToRoot, extra);
            viewHolder.reused = false;

        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.position = position;
            viewHolder.reused = true;
            viewHolder.extra = extra;
        }
        return viewHolder;
    }

    public static ViewHolder create(Context context, ViewGroup parent, int resource, boolean attachToRoot) {
        return new ViewHolder(context, parent, resource, 0, attachToRoot, 0);
    }

    public int getExtra() {
        return extra;
    }

    protected void setData(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    protected void setDatasetChangeListener(OnDatasetChangeListener listener) {
        datasetChangeListener = listener;
    }

    /**
     * Only a fresh holder can be marked dirty; a reused one already counts as needing an update
     * through reused.
     */
    protected void markDirty() {
        if (!reused) dirty = true;
    }

    protected void clearDirty() {
        dirty = false;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * True for a reused holder or a dirty fresh one, meaning the bound content should be written
     * again.
     */
    public boolean needsUpdate() {
        return dirty || reused;
    }

    /**
     * Returns false when no listener is set, so a caller can tell whether the row was actually
     * told about the change.
     */
    public boolean notifyChange() {
        boolean notice = false;
        if (datasetChangeListener != null) {
            datasetChangeListener.onChange(this);
            notice = true;
        }

        return notice;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return itemView;
    }

    /**
     * The child is taken from the views map when present and is otherwise searched for under
     * itemView. The result is cast without a check to the type the caller asks for.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
        }
        return (T) view;
    }

    public <T extends View> T setClickListener(int viewId, final View.OnClickListener listener) {
        return setClickListenerIf(viewId, listener, needsUpdate());
    }

    /**
     * The listener is attached only when condition is false. setClickListener passes
     * needsUpdate(), so it attaches only on a fresh holder that is not dirty. Clickability follows
     * whether the listener is non-null.
     */
    public <T extends View> T setClickListenerIf(int viewId, final View.OnClickListener listener, boolean condition) {
        View view = findView(viewId);
        if (!condition) {
            view.setOnClickListener(listener);
            view.setClickable(listener != null);
        }
        return (T) view;
    }


    public TextView setText(int viewId, CharSequence text) {
        return setTextIf(viewId, text, false);
    }

    /**
     * With watchNull set, a null or empty text hides the view (GONE), and any other text shows it.
     */
    public TextView setTextIf(int viewId, CharSequence text, boolean watchNull) {
        TextView textView = findView(viewId);
        textView.setText(text);
        if (watchNull) {
            textView.setVisibility((text == null || text.length() < 1) ? View.GONE : View.VISIBLE);
        }
        return textView;
    }


    public ImageView setImageRes(final int viewId, final int res) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(res);
        return imageView;
    }


    public ImageView setImage(int viewId, String url, int res) {
        // Uses 640 as the default size.
        return setImageSized(viewId, url, res, 640);
    }

    public ImageView setImageSized(final int viewId, String url, int res, int size) {
        ImageView imageView = findView(viewId);
        return imageView;
    }

    public ViewHolder setVisibility(final int viewId, int visibility) {

        View view = findView(viewId);

        // Visibility is set only when it differs from the current value.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o == null) {
            return false;
        }
        if (this == o) {
            equals = true;
        } else if (data != null && data.equals(o)) {
            equals = true;
        } else if (o instanceof Integer && position == (Integer) o) {
            equals = true;
        }

        return equals;
    }

    public LIBBaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LIBBaseAdapter adapter) {
        this.adapter = adapter;
    }

    protected interface OnDatasetChangeListener {
        void onChange(ViewHolder holder);
    }
}
