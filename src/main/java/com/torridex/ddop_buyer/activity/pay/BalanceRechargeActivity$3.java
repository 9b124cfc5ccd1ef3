package com.torridex.ddop_buyer.activity.pay;

import com.torridex.ddop_buyer.event.RequestUserInfoEvent;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;

import de.greenrobot.event.EventBus;

/**
 * Dismisses the dialog, asks for fresh user info, opens the privileges web page and closes the pay
 * screen.
 */
class BalanceRechargeActivity$3 implements OnBtnLeftClickL {

    final BalanceRechargeActivity activity;
    final NormalDialog dialog;

    BalanceRechargeActivity$3(BalanceRechargeActivity activity, NormalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onBtnLeftClick() {
        dialog.dismiss();
        EventBus.getDefault().post(new RequestUserInfoEvent());
        AppManager.openWebPage(activity, GetURL.WEB_BASE_URL+"/privileges.html?from=app");
        activity.finish();
    }
}
