/*
 * Smoothly scrolls the order screen's tab strip back to its left end, as long as the
 * MyOrderActivity is still reachable and its tab layout exists.
 */
package com.torridex.ddop_buyer.asynctask;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;

public class TabLayoutAutoScrollRunnable extends BaseRunnable<MyOrderActivity> {

    public TabLayoutAutoScrollRunnable(MyOrderActivity myOrderActivity) {
        super(myOrderActivity);
    }

    @Override
    protected void runOn(MyOrderActivity myOrderActivity) {
        SlidingTabLayout tabLayout = myOrderActivity.getTabLayout();
        if (null != tabLayout) {
            // Position 0, 0 is the start of the strip; the y value stays 0.
            tabLayout.smoothScrollTo(0, 0);
        }

    }
}
