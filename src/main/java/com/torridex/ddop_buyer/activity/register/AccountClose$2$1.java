package com.torridex.ddop_buyer.activity.register;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;

class AccountClose$2$1 implements AccountUtils.loginOutCallBack {
    final AccountClose$2 rightClickListener;

    AccountClose$2$1(AccountClose$2 accountClose$2) {
        this.rightClickListener = accountClose$2;
    }

    @Override
    public void onLogoutResult(boolean isSuccess, String desc) {
        // A failed logout does nothing more, and the dialog has already been dismissed.
        if (isSuccess) {
            // All activities are finished first, so LoginActivity starts with "isShowLogin" set
            // true and no earlier screens behind it.
            AppManager.finishAllActivity();
            Intent intent = new Intent(this.rightClickListener.accountClose, LoginActivity.class);
            intent.putExtra("isShowLogin", true);
            this.rightClickListener.accountClose.startActivity(intent);
            this.rightClickListener.accountClose.finish();
        }
    }
}
