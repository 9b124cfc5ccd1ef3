package com.torridex.ddop_buyer.activity.pay;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.utils.pay.PayUtils;

import de.greenrobot.event.EventBus;

/**
 * Handles the server status check. Only the exact string "true" counts as paid: it shows a toast,
 * tells cart listeners to update, then shows the dialog. Any other value shows only the dialog.
 */
class BalanceRechargeActivity$2 implements PayUtils.OnPayStatusCallBack {

    final BalanceRechargeActivity activity;

    BalanceRechargeActivity$2(BalanceRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentStatus(String status) {
        if ("true".equals(status)) {
            activity.showError(activity.getString(R.string.pay_success));
            EventBus.getDefault().post(new UpdateShoppingCart());
            activity.showPaySuccessDialog();
        } else {
            activity.showPaySuccessDialog();
        }
    }

    @Override
    public void onStatusError(String msg) {
        activity.showError(msg);
    }
}
