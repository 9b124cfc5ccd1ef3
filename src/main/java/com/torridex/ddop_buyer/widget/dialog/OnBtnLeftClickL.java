/*
 * A no-argument callback; the implementation supplies the reaction to the tap.
 */
package com.torridex.ddop_buyer.widget.dialog;

/**
 * Click on a dialog's left button, usually cancel.
 */
public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
