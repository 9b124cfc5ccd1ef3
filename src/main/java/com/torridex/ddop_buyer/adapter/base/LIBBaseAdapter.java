/*
 * A generic list adapter that builds every row through a ViewHolder and leaves the row's layout
 * and content to subclasses. getView picks the layout, decides whether the recycled view can be
 * reused, and links holder, item, adapter and change listener before calling convert. Items that
 * are LIBBaseEntity get a link back to their holder, so refreshItem can rebind one row instead of
 * the whole list.
 */
package com.torridex.ddop_buyer.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List of T. A subclass names the row layout in getLayoutId and fills the row
 * in convert. Rows are kept in ViewHolders, which are reused with the recycled row views.
 */
public abstract class LIBBaseAdapter<T> extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<T> list;

    /**
     * When set, every row gets a freshly inflated view instead of a recycled one.
     */
    private boolean noRecycle;

    /**
     * Rebinds a single row when its entity asks for it (LIBBaseEntity.notifyHolder).
     */
    private final ViewHolder.OnDatasetChangeListener rowChangeListener = new ViewHolder.OnDatasetChangeListener() {
        @Override
        public void onChange(ViewHolder holder) {
            T item = holder.getData();
            // The position is looked up again with indexOf. It is -1 when the item has left the
            // list, and it is the first match when equal items repeat.
            convert(holder, item, list.indexOf(item), holder.getExtra());
        }
    };

    public LIBBaseAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * Fills a row. position is the row's index in the list, viewType the value of getItemViewType.
     */
    public abstract void convert(ViewHolder holder, T item, int position, int viewType);

    /**
     * The layout of a row, with the same position and viewType as convert.
     */
    public abstract int getLayoutId(T item, int position, int viewType);

    /**
     * The adapter's own list; changes to it show after notifyDataSetChanged.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the list and redraws the rows.
     */
    public void setData(List<T> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of item: only that row when item is a LIBBaseEntity still shown by its
     * holder, otherwise all rows.
     */
    public void refreshItem(T item) {
        // When the entity reports that it rebound its own row, the full redraw is skipped; in
        // every other case all rows are redrawn.
        if (item instanceof LIBBaseEntity && ((LIBBaseEntity) item).notifyHolder()) {
            return;
        }
        notifyDataSetChanged();
    }

    public void setNoRecycleFlag(boolean noRecycle) {
        this.noRecycle = noRecycle;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int viewType = getItemViewType(position);
        int layoutId = getLayoutId(item, position, viewType);
        // A recycled view is reused only if it was built by this adapter for the same layout.
        boolean fresh = noRecycle || convertView == null || !(convertView.getTag() instanceof ViewHolder)
                || ((ViewHolder) convertView.getTag()).getLayoutId() != layoutId;
        // fresh tells obtain whether convertView may be reused or a new row must be built for
        // layoutId.
        ViewHolder holder = ViewHolder.obtain(convertView, parent, layoutId, position, viewType, fresh);
        // The holder is linked before convert runs, so convert and later single-row refreshes see
        // the current item and listener.
        holder.setAdapter(this);
        holder.setData(item);
        holder.setDatasetChangeListener(rowChangeListener);
        // The entity keeps this holder, and it is replaced each time the row is rebound, so
        // refreshItem reaches the view now showing the item.
        if (item instanceof LIBBaseEntity) {
            ((LIBBaseEntity) item).setViewHolder(holder);
        }
        convert(holder, item, position, viewType);
        // The view is taken from the holder, which may differ from convertView when a new row was
        // built.
        return holder.getView();
    }
}
