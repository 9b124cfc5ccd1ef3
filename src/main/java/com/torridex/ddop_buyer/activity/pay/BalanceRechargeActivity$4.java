package com.torridex.ddop_buyer.activity.pay;

import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.RequestUserInfoEvent;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

/**
 * Asks for fresh user info, tells the main activity to switch to fragment 3, then closes the pay
 * screen.
 */
class BalanceRechargeActivity$4 implements OnBtnRightClickL {

    final BalanceRechargeActivity activity;

    BalanceRechargeActivity$4(BalanceRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnRightClick() {
        EventBus.getDefault().post(new RequestUserInfoEvent());
        EventBus.getDefault().post(new MainActivityJumpFragmentEvent(3));
        activity.finish();
    }
}
