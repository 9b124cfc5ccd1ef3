package com.torridex.ddop_buyer.activity.register;

import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;

/**
 * Cancel handler for the logout dialog. It dismisses the dialog and leaves the user on this
 * screen.
 */
class AccountClose$1 implements OnBtnLeftClickL {
    final AccountClose accountClose;
    final NormalDialog dialog;

    AccountClose$1(AccountClose accountClose, NormalDialog normalDialog) {
        this.accountClose = accountClose;
        this.dialog = normalDialog;
    }

    @Override
    public void onBtnLeftClick() {
        this.dialog.dismiss();
    }
}
