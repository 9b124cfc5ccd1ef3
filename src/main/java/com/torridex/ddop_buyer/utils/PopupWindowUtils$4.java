package com.torridex.ddop_buyer.utils;

import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;

/**
 * Left button only closes the shared call dialog.
 */
final class PopupWindowUtils$4 implements OnBtnLeftClickL {
    @Override
    public void onBtnLeftClick() {
        PopupWindowUtils.dialog.dismiss();
    }
}
