/*
 * Defines the tab strip that IndicatorViewPager drives: an IndicatorAdapter gives the tab count
 * and each tab's view, one index is current, and a listener hears user taps.
 */
package com.torridex.ddop_buyer.widget.tabbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, one selected. IndicatorViewPager keeps it in step with a ViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /**
     * Selects a tab, without telling the OnItemSelectedListener.
     */
    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /**
     * Gives the tab views.
     */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Told when the user taps a tab.
     */
    interface OnItemSelectedListener {
        /**
         * select is the tapped position and preSelect the one current before the tap; in
         * ScrollIndicatorView they are equal when the current tab is tapped again.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
