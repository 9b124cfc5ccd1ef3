package com.torridex.ddop_buyer.activity;

import android.view.View;

import com.torridex.ddop_buyer.event.UpgradeEvent;
import com.torridex.ddop_buyer.upgrade.ForceUpdateTask;

class GlobalDialogActivity$3 implements View.OnClickListener {
    final GlobalDialogActivity activity;
    final UpgradeEvent event;

    GlobalDialogActivity$3(GlobalDialogActivity activity, UpgradeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    /**
     * ForceUpdateTask gets the result's download URL first and the event message second; the local
     * named url holds the message, not the download URL.
     */
    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
        String url = event.getMessage();
        new ForceUpdateTask(activity.getContext()).execute(event.getResult().getDownUrl(), url);
    }
}
