package com.torridex.ddop_buyer.activity;

import android.view.MotionEvent;
import android.view.View;

class WebViewActivity$4 implements View.OnTouchListener{
    final WebViewActivity activity;

    WebViewActivity$4(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
        return true;
    }
}
