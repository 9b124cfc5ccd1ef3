/*
 * Implements a list adapter that routes each adapter position to one of several DataBinder
 * objects, each stored under an enum key. Subclasses decide which key owns each position and view
 * type. The total item count is the sum of the binders' counts. Positions are translated between
 * adapter and binder coordinates by scanning positions and counting those with the same key.
 */
package com.torridex.ddop_buyer.activity.im.widget;

import java.util.HashMap;
import java.util.Map;

public abstract class EnumMapBindAdapter<TKey extends Enum<TKey>> extends DataBindAdapter {

    /**
     * At most one binder per key. Iteration order follows HashMap, not enum order.
     */
    private Map<TKey, DataBinder> binders = new HashMap<>();


    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : binders.values()) {
            count += binder.getItemCount();
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the key, so each key gets its own view type.
        return getKeyForPosition(position).ordinal();
    }


    @Override
    public <T extends DataBinder> T getBinder(int position) {
        TKey key = getKeyForViewType(position);
        return getBinder(key);
    }


    @Override
    public int toAdapterPosition(DataBinder binder, int position) {
        TKey key = findKey(binder);
        // This is the fallback when the binder has fewer matching positions than requested.
        int adapterPosition = getItemCount();
        // This finds the (position+1)-th adapter slot with the binder's key. With keys A,B,A,B and
        // B's position 1, the loop returns 3.
        for (int i = 0; i < getItemCount(); i++) {
            if (key != getKeyForPosition(i)) continue;
            if (--position < 0) {
                adapterPosition = i;
                break;
            }
        }
        return adapterPosition;
    }


    @Override
    public int toBinderPosition(int position) {
        TKey key = getKeyForPosition(position);
        int binderPosition = -1;
        // This counts same-key slots up to position, minus one. With keys A,B,A at position 2, the
        // result is 1.
        for (int i = 0; i <= position; i++) {
            if (key == getKeyForPosition(i)) {
                binderPosition++;
            }
        }
        if (binderPosition == -1) {
            throw new IllegalArgumentException("Invalid Argument");
        }
        return binderPosition;
    }


    @Override
    public void notifyBinderRangeChanged(DataBinder binder, int positionStart, int itemCount) {
        // Each item is mapped and notified separately, because one binder's items need not be
        // contiguous.
        while (itemCount-- > 0) {
            notifyItemChanged(toAdapterPosition(binder, positionStart++));
        }
    }


    @Override
    public void notifyBinderRangeInserted(DataBinder binder, int positionStart, int itemCount) {
        while (itemCount-- > 0) {
            notifyItemInserted(toAdapterPosition(binder, positionStart++));
        }
    }


    @Override
    public void notifyBinderRangeRemoved(DataBinder binder, int positionStart, int itemCount) {
        while (itemCount-- > 0) {
            notifyItemRemoved(toAdapterPosition(binder, positionStart++));
        }
    }


    /**
     * 根据适配器位置获得该位置的key
     *
     * @return key
     */

    public abstract TKey getKeyForPosition(int position);


    /**
     * 根据视图类型获得对应的key
     *
     * @return key
     */

    public abstract TKey getKeyForViewType(int viewType);


    /**
     * 通过某{@link DataBinder}查找对应的key
     *
     * @return 对应的key
     */

    public TKey findKey(DataBinder binder) {
        for (Map.Entry<TKey, DataBinder> entry : binders.entrySet()) {
            // This uses equals and returns the first match in map order.
            if (entry.getValue().equals(binder)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("Invalid Data Binder");
    }


    public <T extends DataBinder> T getBinder(TKey key) {
        // This is an unchecked cast, and it gives null when no binder is stored for the key.
        return (T) binders.get(key);
    }

    public Map<TKey, DataBinder> getBinders() {
        return binders;
    }


    public void putBinder(TKey key, DataBinder binder) {
        binders.put(key, binder);
    }


}
