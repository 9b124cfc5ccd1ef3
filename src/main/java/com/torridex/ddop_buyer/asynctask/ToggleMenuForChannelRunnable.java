/*
 * Toggles the sliding menu of the CommodityChannelActivity, but only while that activity is still
 * reachable and its menu exists.
 */
package com.torridex.ddop_buyer.asynctask;

import com.torridex.ddop_buyer.activity.commodity.CommodityChannelActivity;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;

public class ToggleMenuForChannelRunnable extends BaseRunnable<CommodityChannelActivity> {
    public ToggleMenuForChannelRunnable(CommodityChannelActivity activity) {
        super(activity);
    }

    @Override
    protected void runOn(CommodityChannelActivity commodityChannelActivity) {
        CustomSlidingMenu menu = commodityChannelActivity.getSlidingMenu();
        // A missing menu is skipped silently instead of throwing.
        if (null != menu) {
            menu.toggleMenu();
        }
    }
}
