package com.torridex.ddop_buyer.activity.register;

import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

class AccountClose$2 implements OnBtnRightClickL {
    final AccountClose accountClose;
    final NormalDialog dialog;

    AccountClose$2(AccountClose accountClose, NormalDialog normalDialog) {
        this.accountClose = accountClose;
        this.dialog = normalDialog;
    }

    @Override
    public void onBtnRightClick() {
        // The dialog is dismissed before logout starts, so it closes whether or not logout
        // succeeds.
        this.dialog.dismiss();
        AccountUtils.logout(new AccountClose$2$1(this));
    }
}
