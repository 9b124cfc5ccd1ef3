/*
 * Keeps a tab strip and a pager in step both ways. A tab tap turns the pager without animation.
 * Every page selection, from a swipe or from that tap, is then copied back into the Indicator and
 * passed to the optional page-change listener. The tracked currentItem exists only so that
 * listener can be given the previous index. setAdapter must be called after construction so both
 * sides take their views from one adapter.
 */
package com.torridex.ddop_buyer.widget.tabbar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator (the tabs) and a ViewPager (the pages): tapping a tab turns to its page, and
 * turning a page selects its tab. Both take their views from one IndicatorPagerAdapter.
 */
public class IndicatorViewPager {

    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;
    /**
     * Last page index seen; it is written in setAdapter and onPageSelected so that the listener
     * gets a correct previous value.
     */
    private int currentItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // false turns the page without smooth scrolling; if the page changes,
                // onPageSelected below fires and sets the Indicator again to the value it already
                // holds.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                // The old index is read before it is overwritten, so a move from page 0 to page 2
                // is reported as (0, 2).
                int pre = currentItem;
                currentItem = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        indicator.setAdapter(adapter.getIndicatorAdapter());
        viewPager.setAdapter(adapter.getPagerAdapter());
        // The index is taken from the pager after its adapter is set and copied to the tabs; no
        // listener is called here.
        currentItem = viewPager.getCurrentItem();
        indicator.setCurrentItem(currentItem);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Told when another page becomes current, by swiping or by a tab.
     */
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * The views of the tabs and of the pages.
     */
    public interface IndicatorPagerAdapter {
        Indicator.IndicatorAdapter getIndicatorAdapter();

        PagerAdapter getPagerAdapter();
    }

    /**
     * IndicatorPagerAdapter whose pages are plain views. A subclass gives the count and, for each
     * position, the tab's view and the page's view.
     */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

        /**
         * Both inner adapters count through the same getCount, so tabs and pages are numbered by
         * one method.
         */
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // convertView is always null, so getViewForPage must build a new view every time a
                // page is instantiated.
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check
                // matches it.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page instead
                // of keeping existing ones.
                return POSITION_NONE;
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
