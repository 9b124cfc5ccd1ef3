package com.torridex.ddop_buyer.activity;

import android.content.Intent;
import android.view.View;

import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

class GuiderActivity$1$1 implements View.OnClickListener {
    final GuiderActivity$1 adapter;

    GuiderActivity$1$1( GuiderActivity$1 adapter) {
        this.adapter = adapter;
    }

    /**
     * firstInstall is cleared first, so the guide is marked as seen on both paths. From login, it
     * opens login and closes the guide; otherwise it closes the current activity and asks the main
     * screen to show fragment 0.
     */
    @Override
    public void onClick(View v) {
        SharedPreferencesUtil.putBoolean2(adapter.activity, "firstInstall", false);
        if (adapter.activity.fromLogin) {
            adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
            adapter.activity.finish();
        } else {
            AppManager.finishCurrentActivity();
            EventBus.getDefault().post(new MainActivityJumpFragmentEvent(0));
        }
    }
}
