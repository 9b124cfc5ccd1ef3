package com.torridex.ddop_buyer.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torridex.ddop_buyer.utils.LogUtil;

class WebViewActivity$2 extends WebChromeClient{
  final WebViewActivity activity;

  WebViewActivity$2(WebViewActivity activity)
  {
    this.activity = activity;
  }


  @Override
  public boolean onShowFileChooser(WebView paramWebView, ValueCallback<Uri[]> paramValueCallback, WebChromeClient.FileChooserParams paramFileChooserParams)
  {
    return super.onShowFileChooser(paramWebView, paramValueCallback, paramFileChooserParams);
  }

  @Override
  public void onProgressChanged(WebView view, int progress)
  {
    LogUtil.debug(activity.className, progress + "activity_webview");
    if (progress == 100) {
      activity.progressBar.setVisibility(View.GONE);
      if ((!activity.hasLoadError) && (activity.errorView != null) && (activity.errorView.getVisibility() == View.VISIBLE))
        activity.errorView.setVisibility(View.GONE);
      activity.hideLoading();
    } else {
      if ((View.GONE == activity.progressBar.getVisibility()) && (!activity.isFavoriteMode)) {
        activity.progressBar.setVisibility(View.VISIBLE);
      }
      if (!activity.isFavoriteMode)
        activity.progressBar.setProgress(progress);
    }
    super.onProgressChanged(view, progress);
  }
}
