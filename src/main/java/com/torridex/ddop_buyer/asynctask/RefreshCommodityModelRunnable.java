/*
 * Posts a CommodityModelEvent to the default EventBus whenever it runs.
 */
package com.torridex.ddop_buyer.asynctask;

import com.torridex.ddop_buyer.event.CommodityModelEvent;

import de.greenrobot.event.EventBus;

public class RefreshCommodityModelRunnable extends BaseRunnable {
    /**
     * Made with no referent, so it posts without waiting for one.
     */
    @Override
    public void run() {
        // Calls runOn directly because ref is never set and the inherited run would do nothing.
        runOn(null);
    }

    @Override
    protected void runOn(Object o) {
        EventBus.getDefault().post(new CommodityModelEvent(null,0));
    }
}
