package com.torridex.ddop_buyer.activity.pay;

import android.text.TextUtils;

import com.torridex.ddop_buyer.utils.pay.PayUtils;

/**
 * Sorts the raw pay result by channel. Success codes go to the server check, and other failure
 * codes go to the payment dialog.
 */
class BalanceRechargeActivity$1 implements PayUtils.OnPayResultCallBack {

    final BalanceRechargeActivity activity;
    final String tradeNo;

    BalanceRechargeActivity$1(BalanceRechargeActivity activity, String tradeNo) {
        this.activity = activity;
        this.tradeNo = tradeNo;
    }

    @Override
    public void onResult(String payType, String result) {
        switch (payType) {
            case "WeChatMobile":
                // WeChat "0" goes to the server check and "-1" or "-2" to the dialog. Any other
                // code does nothing.
                if ("0".equals(result)) {
                    //支付成功
                    activity.confirmPayResult(tradeNo, payType);
                } else if ("-1".equals(result)) {
                    //支付失败
                    activity.showPaySuccessDialog();
                } else if ("-2".equals(result)) {
                    //支付失败
                    activity.showPaySuccessDialog();
                }
                break;
            case "AlipayQuick":
                // Alipay "9000" and "8000" both go to the server check; every other code shows the
                // dialog.
                if (TextUtils.equals(result, "9000")) {
                    activity.confirmPayResult(tradeNo, payType);
                } else {
                    if (TextUtils.equals(result, "8000")) {
                        activity.confirmPayResult(tradeNo, payType);
                    } else {
                        activity.showPaySuccessDialog();
                    }
                }
                break;
            // Balance results trigger nothing here.
            case "Balance":

                break;
        }
    }

    @Override
    public void onError(String msg) {
        activity.showError(msg);
    }
}
