/*
 * A GridView that adds full-width rows under its items by wrapping any adapter it is given in a
 * FooterAdapter. FooterAdapter pads the items' last row with empty cells and gives each footer a
 * row of its own. addFooterView and setAdapter can come in either order, since each builds the
 * wrapper once both an adapter and at least one footer exist. FullWidthContainer stretches each
 * footer to the grid's inner width, and EmptyCell copies the height of the cell to its left so
 * rows keep an even height.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that can show views under its items, each across the full width, e.g. a load-more row.
 * The items' last row is filled up with empty cells, and every footer takes a whole row.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * True while the grid measures itself. Adapters may skip binding data then, since the rows built
     * for measuring are not shown.
     */
    public boolean isOnMeasure;

    /**
     * Footers in the order they were added; the footer at index i fills footer row i. Nothing here
     * ever removes one.
     */
    private final List<View> footerViews = new ArrayList<>();
    /**
     * The caller's unwrapped adapter, kept so that addFooterView can wrap it again.
     */
    private ListAdapter originalAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Raised only for the length of super.onMeasure, so adapters can tell measuring passes
        // apart from real ones.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        isOnMeasure = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared again before layout, so views built during layout are never treated as
        // measuring-only.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Adds a full-width row under the items. It may be called before or after setAdapter.
     */
    public void addFooterView(View view) {
        // Each call wraps the adapter in a new FooterAdapter and sets it again, which resets the
        // grid like any setAdapter call. There is no duplicate check.
        footerViews.add(view);
        if (originalAdapter != null) {
            super.setAdapter(new FooterAdapter(originalAdapter));
        }
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // With no footers the adapter is passed straight through. A null adapter empties the grid
        // but keeps the footers for a later adapter.
        if (adapter != null && footerViews.size() > 0) {
            super.setAdapter(new FooterAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private int columns() {
        // Falls back to 1 when the grid reports no positive column count, as can happen before its
        // columns are worked out, so the padding arithmetic never divides by zero.
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a footer and measures it across the whole grid, not just its own column.
     */
    private class FullWidthContainer extends FrameLayout {

        FullWidthContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width; for example, 1080 wide with 16 padding on each side
            // gives exactly 1048. Before the grid has been measured the width is 0, and the spec
            // from the grid is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Fills a cell with nothing. The grid takes a row's height from the row's last cell, so an
     * empty cell is as high as the cell to its left.
     */
    private static class EmptyCell extends View {

        EmptyCell(Context context) {
            super(context);
            // Invisible rather than gone, so the cell still takes its space but draws nothing.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first child of its parent has no cell to its left and gets height 0. The width
            // follows the spec the grid gives.
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
        }
    }

    /**
     * The items, then empty cells up to the end of the last row, then one row per footer: the
     * footer in the first column and empty cells after it.
     */
    private class FooterAdapter implements ListAdapter {
        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int itemCount() {
            return adapter.getCount();
        }

        /**
         * Rounds up to whole rows. With 7 items and 3 columns, (7+2)/3*3 = 9, so positions 7 and 8
         * are empty cells; with 0 items the result is 0.
         */
        private int paddedItemCount() {
            int columns = columns();
            int count = itemCount();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // With 7 items, 3 columns and one footer: 9 + 1*3 = 12 positions.
            return paddedItemCount() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Padding cells and footer rows have no data item, so they report null here and -1 as
            // their id.
            return position < itemCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < itemCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < itemCount()) {
                return adapter.getView(position, convertView, parent);
            }
            // With 7 items and 3 columns, positions 7 and 8 give -2 and -1 and become empty cells.
            // Position 9 gives 0, which is footer 0; positions 10 and 11 fill the rest of its row
            // with empty cells.
            int footerPosition = position - paddedItemCount();
            if (footerPosition >= 0 && footerPosition % columns() == 0) {
                View footer = footerViews.get(footerPosition / columns());
                FullWidthContainer container;
                // A view can only have one parent, so a footer already in a container reuses it.
                // Otherwise the footer is detached from its old parent before going into a new
                // container.
                if (footer.getParent() instanceof FullWidthContainer) {
                    container = (FullWidthContainer) footer.getParent();
                } else {
                    if (footer.getParent() != null) {
                        ((ViewGroup) footer.getParent()).removeView(footer);
                    }
                    container = new FullWidthContainer(parent.getContext());
                    container.addView(footer);
                }
                return container;
            }
            return new EmptyCell(parent.getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // Padding and footer cells all report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, not one of the
            // wrapped adapter's types.
            return position < itemCount() ? adapter.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // Only the wrapped adapter's types are counted; the header/footer type is not among
            // them.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because padding and footer cells are never enabled, as isEnabled below shows.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < itemCount() && adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers sit on the wrapped adapter, so its change notices refresh the grid, and
            // getCount is worked out again from the new item count.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
