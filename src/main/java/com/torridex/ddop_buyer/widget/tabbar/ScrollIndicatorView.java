/*
 * Builds one tab view per adapter position inside a horizontal LinearLayout held in a
 * HorizontalScrollView. A tap sets the current index, repaints every tab's selected state and
 * colour, centres the tab with a posted smooth scroll, then tells the listener the old and new
 * index. setCurrentItem does the same without the listener, which is how IndicatorViewPager syncs
 * the tabs from the pager.
 */
package com.torridex.ddop_buyer.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tabs in a horizontally scrolling row. The selected tab is scrolled into view and its text
 * coloured through the OnTransitionTextListener. With split auto on (the default), tabs that fit
 * share the width equally.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabContainer;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionTextListener transitionListener;
    private int currentItem;
    private boolean splitAuto = true;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill viewport is kept in step with splitAuto, so the row is stretched only when tabs are
        // split.
        setFillViewport(splitAuto);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    /**
     * true: when all tabs fit, they are stretched to share the whole width.
     */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        // Existing tabs get fresh params so the change takes effect without setting the adapter
        // again.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Old tabs are always removed first, so a null adapter leaves an empty row.
        tabContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so every setAdapter builds every tab view anew.
            View tab = adapter.getView(i, null, tabContainer);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pre is captured before setCurrentItem overwrites currentItem; tapping the
                    // current tab still notifies, with pre equal to position.
                    int pre = currentItem;
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            tabContainer.addView(tab, tabLayoutParams());
        }
        // A stale index is reset when the new adapter has fewer tabs; for example, index 4 with 3
        // tabs becomes 0, and an empty adapter also gives 0.
        if (currentItem >= adapter.getCount()) {
            currentItem = 0;
        }
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        updateTabs();
        // getChildAt returns null for an index out of range, so a bad index still updates the
        // field and the colours but does not scroll.
        final View tab = tabContainer.getChildAt(item);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that it runs after layout has placed the tabs. The target centres
                    // the tab: left 300 and width 100 in a 400-wide view scroll to 300 − 150 =
                    // 150.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tab = tabContainer.getChildAt(i);
            // Every tab gets its selected state so state-list drawables follow; only 1 or 0 is
            // ever passed as the percent, so colours switch without an in-between blend.
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == currentItem ? 1f : 0f);
            }
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Split: no width of its own, an equal share of the row once the row is stretched to the
        // view's width (fill viewport, done only when the tabs fit).
        return splitAuto
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
