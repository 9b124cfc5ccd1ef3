package com.torridex.ddop_buyer.activity;

import android.content.Intent;
import android.view.View;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;

class GlobalDialogActivity$1 implements View.OnClickListener {
    final GlobalDialogActivity activity;

    GlobalDialogActivity$1(GlobalDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Login is started before the user is cleared and every activity is finished, so the login
     * screen is what remains once this activity closes too.
     */
    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
        Intent intent = new Intent(ZJSJApplication.getInstance().getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        AccountUtils.clearUser();
        AppManager.finishAllActivity();
    }
}
