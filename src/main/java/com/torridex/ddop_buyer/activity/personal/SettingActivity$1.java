package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;

/**
 * Cancel button of the logout prompt: it only closes the dialog that normalDialog currently holds.
 */
class SettingActivity$1 implements OnBtnLeftClickL {
    final SettingActivity activity;

    @Override // com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL
    public void onBtnLeftClick() {
        UIUtils.dismissDialog(this.activity.normalDialog);
    }

    SettingActivity$1(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
