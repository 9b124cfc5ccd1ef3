/*
 * Declares one argument-free callback, showLetterEmpty, on top of MvpView.
 */
package com.torridex.ddop_buyer.mvp.view.imview;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface IInsideLetterView extends MvpView {
    void showLetterEmpty();

}
