/*
 * On each broadcast it receives, marks IMClient idle when NetWorkUtil reports no network, and
 * otherwise calls IMClient.startMsfService, so connectivity changes drive the IM session.
 */
package com.torridex.ddop_buyer.im.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * 监听网络的变化情况，通知服务开启或关闭
 */
public class PhoneNetWorkListener extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            IMClient.getInstance().isIdle = true;
        } else {
            IMClient.getInstance().startMsfService(context);
        }

    }
}
