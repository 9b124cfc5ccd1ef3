/*
 * Wraps a RecyclerView adapter, listing its items first and then the footer views, each footer
 * spanning a whole row in grid and staggered layouts. An observer registered in the constructor
 * copies every change of the wrapped adapter onto this one at the same positions; those positions
 * still match because footers come after all items. Each footer index has its own view type and a
 * FrameLayout holder, and footer holders are kept out of the wrapped adapter's bind, attach,
 * detach and recycle calls. The footer span lookup is set in onAttachedToRecyclerView, so the
 * layout manager must already be set by then.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows views after its items, each across the full width, e.g.
 * the load-more row. The wrapped adapter's changes are passed on, so either adapter may be
 * notified.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the footers are this plus the footer's index, far from usual item types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    /**
     * Held as a raw type, so calls on it are unchecked; that is why the overrides below carry
     * SuppressWarnings.
     */
    private final RecyclerView.Adapter adapter;
    private final List<View> footers = new ArrayList<>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Registered once and never unregistered here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is passed on one item at a time. For example, from 2 to 5 with a
                // count of 2 sends (2,5) and then (3,6).
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public void addFooter(View view) {
        // The same view is never added twice. The new footer goes after the items and the earlier
        // footers; with 10 items, the first footer is inserted at 10.
        if (!footers.contains(view)) {
            footers.add(view);
            notifyItemInserted(adapter.getItemCount() + footers.size() - 1);
        }
    }

    public boolean hasFooter(View view) {
        return footers.contains(view);
    }

    private boolean isFooter(int position) {
        // Every position at or past the item count is a footer. With 10 items, position 11 is
        // footer 1.
        return position >= adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // With 10 items, position 11 gets TYPE_FOOTER + 1, so each footer keeps its own type
            // even when items are added before it.
            return TYPE_FOOTER + position - adapter.getItemCount();
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : adapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types between TYPE_FOOTER and TYPE_FOOTER + footer count build a footer holder; all
        // other types go to the wrapped adapter.
        int footerIndex = viewType - TYPE_FOOTER;
        if (footerIndex >= 0 && footerIndex < footers.size()) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // Full width and content height, so the footer stretches across the row.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(container);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            // A footer view has a single parent, so it moves into whichever holder shows it.
            View footer = footers.get(position - adapter.getItemCount());
            FrameLayout container = (FrameLayout) holder.itemView;
            // Nothing changes when the footer is already in this holder. Otherwise any footer left
            // in the container is cleared out before the new one is added.
            if (footer.getParent() != container) {
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                container.removeAllViews();
                container.addView(footer);
            }
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            // Staggered layouts take full span from each holder's layout params; grid layouts are
            // handled by the span lookup in onAttachedToRecyclerView.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Footer holders were never created by the wrapped adapter, so they are not passed to it.
        if (!(holder instanceof FooterHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The earlier lookup is kept so items keep their own spans, while footers take the
            // whole span count; with 3 spans, a footer gets 3.
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooter(position) ? gridManager.getSpanCount() : itemLookup.getSpanSize(position);
                }
            });
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
