package com.torridex.ddop_buyer.activity;

import android.view.View;
import android.view.ViewGroup;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.tabbar.IndicatorViewPager;

class GuiderActivity$1 extends IndicatorViewPager.IndicatorViewPagerAdapter {
    final GuiderActivity activity;

    GuiderActivity$1(GuiderActivity activity) {
        this.activity = activity;
    }

    /**
     * Five images give five pages, positions 0 to 4.
     */
    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup container) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.tab_guide, container, false);
        }

        return view;
    }

    @Override
    public View getViewForPage(int position, View view, ViewGroup container) {
        if (view == null) {
            view = new View(activity.getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
        view.setBackgroundResource(activity.guideImages[position]);
        // Only the last page (position 4 of 5) gets the exit click listener.
        if (position == activity.guideImages.length - 1) {
            view.setOnClickListener(new GuiderActivity$1$1(this));
        }
        return view;
    }
}
