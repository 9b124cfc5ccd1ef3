package com.torridex.ddop_buyer.asynctask;

import com.torridex.ddop_buyer.event.CommodityModelEvent;

import de.greenrobot.event.EventBus;

public class RefreshCommodityModelRunnable extends BaseRunnable {
    @Override
    protected void runOn(Object o) {
        EventBus.getDefault().post(new CommodityModelEvent(null,0));
    }
}
