/*
 * A no-argument callback; the implementation supplies the reaction to the tap.
 */
package com.torridex.ddop_buyer.widget.dialog;

/**
 * Click on a dialog's single action button.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
