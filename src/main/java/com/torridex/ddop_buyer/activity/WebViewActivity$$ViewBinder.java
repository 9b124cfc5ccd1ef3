/*
 * Fills and clears WebViewActivity's view fields for ButterKnife. bind looks up nine views by
 * layout id in the given source, casts each one to the type of the field it fills, and assigns it.
 * unbind sets the same fields back to null. The activity reaches bind through
 * ButterKnife.bind(this), so its layout must already be set by then.
 */
package com.torridex.ddop_buyer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class WebViewActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id goes through findRequiredView, which throws with the quoted field description when the
   * id is missing from the inflated layout. All nine views must therefore exist in the activity's
   * layout before anything else in onCreate can run.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.webView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.vs_load_error, "field 'mErrorView'");
    target.errorViewStub = finder.castView(view, R.id.vs_load_error, "field 'mErrorView'");
    view = finder.findRequiredView(source, R.id.chat_face_container, "field 'mChatFace'");
    target.chatFaceStub = finder.castView(view, R.id.chat_face_container, "field 'mChatFace'");
    view = finder.findRequiredView(source, R.id.input_view, "field 'mInputView'");
    target.inputView = finder.castView(view, R.id.input_view, "field 'mInputView'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mSend'");
    target.sendButton = finder.castView(view, R.id.tv_send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.ll_view, "field 'mInputViewContainer'");
    target.inputViewContainer = finder.castView(view, R.id.ll_view, "field 'mInputViewContainer'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.placeholderView = finder.castView(view, R.id.view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.iv_motion, "field 'mMotion'");
    target.motionButton = finder.castView(view, R.id.iv_motion, "field 'mMotion'");
  }

  /**
   * Clears exactly the fields that bind filled, so the activity no longer holds those view
   * references.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.progressBar = null;
    target.errorViewStub = null;
    target.chatFaceStub = null;
    target.inputView = null;
    target.sendButton = null;
    target.inputViewContainer = null;
    target.placeholderView = null;
    target.motionButton = null;
  }
}
