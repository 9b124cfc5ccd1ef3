/*
 * A no-argument callback; the implementation supplies the reaction to the tap.
 */
package com.torridex.ddop_buyer.widget.dialog;

/**
 * Click on a dialog's right button, usually confirm.
 */
public interface OnBtnRightClickL {
    void onBtnRightClick();
}
