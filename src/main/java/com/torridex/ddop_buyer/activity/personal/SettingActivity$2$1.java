package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.event.ExitAppToLoginEvent;
import com.torridex.ddop_buyer.utils.AccountUtils;

import de.greenrobot.event.EventBus;

class SettingActivity$2$1 implements AccountUtils.loginOutCallBack {
    final SettingActivity$2 rightClickListener;

    @Override // com.torridex.ddop_buyer.utils.AccountUtils.loginOutCallBack
    public void onLogoutResult(boolean success, String message) {
        // The exit-to-login event is posted whether or not the logout succeeded, and the message
        // is never shown.
        EventBus.getDefault().post(new ExitAppToLoginEvent());
        this.rightClickListener.activity.hideLoading();
    }

    SettingActivity$2$1(SettingActivity$2 settingActivity$2) {
        this.rightClickListener = settingActivity$2;
    }
}
