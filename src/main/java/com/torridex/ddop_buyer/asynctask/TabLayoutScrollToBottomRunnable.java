/*
 * Jumps the order screen's tab strip to the far end without animation, as long as the
 * MyOrderActivity is still reachable and has a tab layout.
 */
package com.torridex.ddop_buyer.asynctask;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;

public class TabLayoutScrollToBottomRunnable extends BaseRunnable<MyOrderActivity> {

    public TabLayoutScrollToBottomRunnable(MyOrderActivity myOrderActivity) {
        super(myOrderActivity);
    }

    @Override
    protected void runOn(MyOrderActivity myOrderActivity) {
        SlidingTabLayout tabLayout = myOrderActivity.getTabLayout();
        if (null != tabLayout) {
            // Jumps at once instead of animating, to an x offset of twice getMaxScrollAmount; y
            // stays 0.
            tabLayout.scrollTo(tabLayout.getMaxScrollAmount() * 2, 0);
        }
    }
}
