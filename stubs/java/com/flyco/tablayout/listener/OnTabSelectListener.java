package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library, written for this project: told when a tab of a
 * {@link com.flyco.tablayout.SlidingTabLayout} is tapped.
 */
public interface OnTabSelectListener {

    /**
     * A tab other than the current one was tapped; the pager has been moved to it.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
