/*
 * Posts an UpdateMerchantListEvent on the default EventBus, but only while the Activity it was
 * built with is still reachable.
 */
package com.torridex.ddop_buyer.asynctask;

import android.app.Activity;

import com.torridex.ddop_buyer.event.UpdateMerchantListEvent;

import de.greenrobot.event.EventBus;

public class RefreshMerchantListRunnable extends BaseRunnable<Activity> {
    public RefreshMerchantListRunnable(Activity activity) {
        super(activity);
    }

    @Override
    protected void runOn(Activity activity) {
        // The activity is not used; it only decides whether the post happens.
        EventBus.getDefault().post(new UpdateMerchantListEvent());
    }
}
