/*
 * Connects ShopDetailDialog's annotated view fields to a view tree and clears them again. bind
 * looks up each id as a required view, casts it to the field's type and assigns it; unbind sets
 * all ten fields back to null. The quoted field names are used only in the library's failure
 * messages and differ from the names of the fields they fill.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * The type parameter lets this binder serve ShopDetailDialog and any subclass of it.
 */
public class ShopDetailDialog$$ViewBinder<T extends ShopDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    // castView casts to the declared field type: EnCipherTextView for most fields, TextView for
    // stallNoText, and the two layout classes for the last pair.
    target.titleText = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_closed, "field 'mClosed'");
    target.closeButton = finder.castView(view, R.id.tv_closed, "field 'mClosed'");
    view = finder.findRequiredView(source, R.id.stallNo, "field 'mStallNo'");
    target.stallNoText = finder.castView(view, R.id.stallNo, "field 'mStallNo'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.addressText = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.category, "field 'mCategory'");
    target.categoryText = finder.castView(view, R.id.category, "field 'mCategory'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.phoneText = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.weichat, "field 'mWeichat'");
    target.weichatText = finder.castView(view, R.id.weichat, "field 'mWeichat'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.descriptionText = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mrootTitle'");
    target.titleLayout = finder.castView(view, R.id.rl_title, "field 'mrootTitle'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mrootContent'");
    target.contentLayout = finder.castView(view, R.id.ll_content, "field 'mrootContent'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the dialog is unbound; any later use
    // of these fields sees null.
    target.titleText = null;
    target.closeButton = null;
    target.stallNoText = null;
    target.addressText = null;
    target.categoryText = null;
    target.phoneText = null;
    target.weichatText = null;
    target.descriptionText = null;
    target.titleLayout = null;
    target.contentLayout = null;
  }
}
