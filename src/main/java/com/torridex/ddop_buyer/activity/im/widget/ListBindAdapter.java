/*
 * Adapter that lays its binders out back to back in list order: all of the first binder's rows,
 * then all of the next binder's, and so on. A row's view type is the index of the binder that owns
 * it, and getBinder uses that index to take the binder back out of the list. Range notifications
 * convert only the start position and pass the count through unchanged, because each binder's rows
 * are contiguous.
 */
package com.torridex.ddop_buyer.activity.im.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据绑定适配器
 *
 */

public class ListBindAdapter extends DataBindAdapter {


    private List<DataBinder> binders = new ArrayList<>();


    @SuppressWarnings("unchecked")
    @Override
    public <T extends DataBinder> T getBinder(int position) {
        return (T) binders.get(position);
    }


    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : binders) {
            count += binder.getItemCount();
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // Adds each binder's count until position falls below the running total; with counts 2 and
        // 3, position 3 belongs to binder 1. Positions at or past the total throw.
        int offset = 0;
        for (int i = 0; i < binders.size(); i++) {
            DataBinder binder = binders.get(i);
            offset += binder.getItemCount();
            if (position < offset) {
                return i;
            }
        }
        throw new IllegalArgumentException("arg position is invalid");
    }


    @Override
    public int toAdapterPosition(DataBinder binder, int position) {
        // Found by equals; adds the counts of all earlier binders, so local position 1 in binder 1
        // with counts 2 and 3 becomes 3.
        int index = binders.indexOf(binder);
        if (index < 0) {
            throw new IllegalStateException("binder does not exist in adapter");
        }

        for (int i = 0; i < index; i++) {
            position += binders.get(i).getItemCount();
        }
        return position;
    }


    @Override
    public int toBinderPosition(int position) {
        // Subtracts whole binder counts until position fits inside one binder; 3 with counts 2 and
        // 3 gives 1.
        for (int i = 0; i < binders.size(); i++) {
            DataBinder binder = binders.get(i);
            int count = binder.getItemCount();
            if (position - count < 0) break;
            position -= count;
        }
        return position;
    }


    @Override
    public void notifyBinderRangeChanged(DataBinder binder, int positionStart, int itemCount) {
        notifyItemRangeChanged(toAdapterPosition(binder, positionStart), itemCount);
    }


    @Override
    public void notifyBinderRangeInserted(DataBinder binder, int positionStart, int itemCount) {
        notifyItemRangeInserted(toAdapterPosition(binder, positionStart), itemCount);
    }


    @Override
    public void notifyBinderRangeRemoved(DataBinder binder, int positionStart, int itemCount) {
        notifyItemRangeRemoved(toAdapterPosition(binder, positionStart), itemCount);
    }


    /**
     * 获得所有的绑定器
     */
    public List<DataBinder> getBinders() {
        // Live list; adding or reordering binders shifts the positions of every later binder.
        return binders;
    }


    /**
     * 增加绑定器
     */
    public void addBinder(DataBinder binder) {
        binders.add(binder);
    }


    /**
     * 添加绑定器
     */
    public void addBinders(List<DataBinder> binders) {
        this.binders.addAll(binders);
    }


    /**
     * 添加绑定器
     */
    public void addBinders(DataBinder... binders) {
        this.binders.addAll(Arrays.asList(binders));
    }
}
