/*
 * Binds the six view fields of DingDongCircleFragment to views found by id in the inflated source,
 * and sets them back to null on unbind. Each lookup goes through findRequiredView and then
 * castView. The quoted string in each call is the text ButterKnife puts in its error when the view
 * is missing or has the wrong type.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;

/**
 * The type bound ties the binder to DingDongCircleFragment or a subclass, so the target's
 * package-private fields can be written directly.
 */
public class DingDongCircleFragment$$ViewBinder<T extends DingDongCircleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view is cast to BridgeWebView here; a layout whose view under this id is of another
        // type fails in castView rather than later in the fragment.
        target.webView = (BridgeWebView) finder.castView((View) finder.findRequiredView(source, R.id.dingdongcircle_webview, "field 'mWebView'"), R.id.dingdongcircle_webview, "field 'mWebView'");
        target.inputView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_view, "field 'mInputView'"), R.id.input_view, "field 'mInputView'");
        target.inputViewContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_view, "field 'mInputViewContainer'"), R.id.ll_view, "field 'mInputViewContainer'");
        target.errorViewStub = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.vs_load_error, "field 'mErrorView'"), R.id.vs_load_error, "field 'mErrorView'");
        target.sendButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send, "field 'mSend'"), R.id.tv_send, "field 'mSend'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field is null, so fragment code that runs later must not touch
        // these views.
        target.webView = null;
        target.inputView = null;
        target.inputViewContainer = null;
        target.errorViewStub = null;
        target.sendButton = null;
        target.progressBar = null;
    }
}
