package com.torridex.ddop_buyer.activity.im.components;

import android.content.Intent;

/**
 * Receives results of activities a component started for result on its host.
 */
public interface IActivityBradge {
    public void onActivityResult(int requestCode,int resultCode,Intent data);
}
