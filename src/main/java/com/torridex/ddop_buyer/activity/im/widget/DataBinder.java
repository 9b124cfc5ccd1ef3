/*
 * Describes one kind of row: a subclass gives its row count, creates its ViewHolder type and binds
 * data into it, while the adapter it was built with decides where those rows sit. Every notify
 * method passes this binder and its own local positions to the adapter, which turns them into
 * adapter positions before telling RecyclerView. This works only once the adapter can find the
 * binder, for example after it has been added to a ListBindAdapter or put into an
 * EnumMapBindAdapter.
 */
package com.torridex.ddop_buyer.activity.im.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 用于绑定一个数据类型和View类型，并链接到绑定适配器。
 * <p/>
 * 与{@link RecyclerView.Adapter}相似，
 * 本类中需要完成创建ViewHolder和绑定数据到某个ViewHolder的操作，
 * 通过{@link #createViewHolder(ViewGroup)}创建出适合绑定的ViewHolder
 * <p/>
 * 与{@link RecyclerView.Adapter}不同，在本类中，开发者定义的是某一类数据与View类型
 *
 */
public abstract class DataBinder<TViewHolder extends RecyclerView.ViewHolder> {

    /**
     * Adapter given at construction; every notification goes through it, and its position lookups
     * throw if it does not hold this binder.
     */
    private DataBindAdapter adapter;


    public DataBinder(DataBindAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Refreshes the whole adapter, including the rows of other binders.
     */
    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Passes 0 and this binder's row count to the adapter's range-changed method; how the second
     * value is read depends on the adapter subclass.
     */
    public final void refreshAll() {
        notifyRangeChanged(0, getItemCount());
    }


    public final void notifyItemChanged(int position) {
        adapter.notifyBinderChanged(this, position);
    }


    public final void notifyRangeChanged(int positionStart, int itemCount) {
        adapter.notifyBinderRangeChanged(this, positionStart, itemCount);
    }


    public final void notifyItemInserted(int position) {
        adapter.notifyBinderInserted(this, position);
    }


    public final void notifyItemMoved(int fromPosition, int toPosition) {
        adapter.notifyBinderMoved(this, fromPosition, toPosition);
    }


    public final void notifyRangeInserted(int positionStart, int itemCount) {
        adapter.notifyBinderRangeInserted(this, positionStart, itemCount);
    }


    public final void notifyItemRemoved(int position) {
        adapter.notifyBinderRemoved(this, position);
    }


    public final void notifyRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyBinderRangeRemoved(this, positionStart, itemCount);
    }


    /**
     * 供绑定适配器使用{@link DataBindAdapter#getItemCount()}
     */
    public abstract int getItemCount();

    /**
     * 供绑定适配器使用{@link DataBindAdapter#onCreateViewHolder(ViewGroup, int)}
     */
    public abstract TViewHolder createViewHolder(ViewGroup parent);

    /**
     * 供绑定适配器使用{@link DataBindAdapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     */
    public abstract void bindItem(TViewHolder holder, int position);
}
