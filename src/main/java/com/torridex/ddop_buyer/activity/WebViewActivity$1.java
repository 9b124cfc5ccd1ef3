package com.torridex.ddop_buyer.activity;

import android.view.MotionEvent;
import android.view.View;

class WebViewActivity$1 implements View.OnTouchListener
{
  final WebViewActivity activity;

  WebViewActivity$1(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    int eventAction = event.getAction();
    switch (eventAction) {
      case MotionEvent.ACTION_DOWN:
        if (activity.inputViewContainer.getVisibility() == View.VISIBLE) {
          activity.facePanel.setVisibility(View.GONE);
          activity.inputViewContainer.setVisibility(View.GONE);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        break;
    }
    return false;
  }
}
