package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

class SettingActivity$2 implements OnBtnRightClickL {
    final SettingActivity activity;

    @Override // com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL
    public void onBtnRightClick() {
        // The prompt is dismissed first, and loading then stays up until the logout callback hides
        // it.
        this.activity.normalDialog.dismiss();
        this.activity.showLoading();
        AccountUtils.logout(new SettingActivity$2$1(this));
    }

    SettingActivity$2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
