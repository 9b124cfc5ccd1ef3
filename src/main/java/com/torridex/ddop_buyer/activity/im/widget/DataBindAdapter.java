/*
 * Base RecyclerView adapter that hands view creation and binding to DataBinder objects chosen by
 * view type, and leaves subclasses to decide how the binders share adapter positions.
 * onCreateViewHolder and onBindViewHolder both pick a binder through getBinder with a view type,
 * so getItemViewType and getBinder must agree on that mapping. Each notifyBinder method takes a
 * position local to one binder, converts it with toAdapterPosition, and raises the matching
 * RecyclerView notification.
 */
package com.torridex.ddop_buyer.activity.im.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 数据类型绑定适配器
 * <p/>
 */

public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBinder binder = getBinder(viewType);
        return binder.createViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataBinder binder = getBinder(holder.getItemViewType());
        // bindItem gets the adapter-wide position as it is; toBinderPosition is not applied here.
        binder.bindItem(holder, position);
    }


    public void notifyBinderChanged(DataBinder binder, int position) {
        notifyItemChanged(toAdapterPosition(binder, position));
    }


    public void notifyBinderInserted(DataBinder binder, int position) {
        notifyItemInserted(toAdapterPosition(binder, position));
    }


    public void notifyBinderMoved(DataBinder binder, int fromPosition, int toPosition) {
        notifyItemMoved(toAdapterPosition(binder, fromPosition),toAdapterPosition(binder, toPosition));
    }


    public void notifyBinderRemoved(DataBinder binder, int position) {
        notifyItemRemoved(toAdapterPosition(binder, position));
    }


    /**
     * Both callers above pass a view type here, not a row position.
     */
    public abstract <T extends DataBinder> T getBinder(int position);

    @Override
    public abstract int getItemCount();

    @Override
    public abstract int getItemViewType(int position);

    /**
     * 将某个绑定器的指定位置转换为适配器中的位置
     */
    public abstract int toAdapterPosition(DataBinder binder, int position);

    /**
     * 将适配器中的position转换为该位置对应的{@link DataBinder}的position。
     */
    public abstract int toBinderPosition(int position);

    public abstract void notifyBinderRangeChanged(DataBinder binder, int positionStart, int itemCount);

    public abstract void notifyBinderRangeInserted(DataBinder binder, int positionStart, int itemCount);

    public abstract void notifyBinderRangeRemoved(DataBinder binder, int positionStart, int itemCount);
}
