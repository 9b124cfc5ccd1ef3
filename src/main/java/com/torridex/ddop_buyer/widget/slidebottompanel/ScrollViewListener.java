/*
 * Callback for ObservableScrollView, giving the view together with its new and previous scroll
 * offsets.
 */
package com.torridex.ddop_buyer.widget.slidebottompanel;

/**
 * ObservableScrollView的滚动回调
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
