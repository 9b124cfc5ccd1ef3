/*
 * Binds the detail screen's views to the activity's fields and releases them again. bind looks up
 * each view in source by its layout id, casts it to the field's declared type and stores it on the
 * target. unbind sets the same thirteen fields back to null so the target stops holding the views.
 * The two methods are meant to be called in that order around the lifetime of the layout.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class TransferDetailActivity$$ViewBinder<T extends TransferDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent from source, so any missing view stops binding.
    // The quoted field text only goes into that exception's message, which is why its names differ
    // from the real fields.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatus'");
    // castView converts the found View to the field's type, for example TextView for statusView; a
    // view of a different type fails here.
    target.statusView = finder.castView(view, R.id.tv_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.tv_notpass_info, "field 'mNotpassInfo'");
    target.notPassInfoView = finder.castView(view, R.id.tv_notpass_info, "field 'mNotpassInfo'");
    view = finder.findRequiredView(source, R.id.tv_apply_id, "field 'mApplyId'");
    target.applyIdView = finder.castView(view, R.id.tv_apply_id, "field 'mApplyId'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'mBankName'");
    target.bankNameView = finder.castView(view, R.id.tv_bank_name, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'mAccountName'");
    target.accountNameView = finder.castView(view, R.id.tv_account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoney'");
    target.moneyView = finder.castView(view, R.id.tv_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.dateView = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.tv_future_level, "field 'mFutureLevel'");
    target.futureLevelView = finder.castView(view, R.id.tv_future_level, "field 'mFutureLevel'");
    view = finder.findRequiredView(source, R.id.ll_up_level, "field 'mllUpLevel'");
    target.upLevelLayout = finder.castView(view, R.id.ll_up_level, "field 'mllUpLevel'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'mllInfo'");
    target.infoLayout = finder.castView(view, R.id.ll_info, "field 'mllInfo'");
    view = finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'");
    target.loadErrorStub = finder.castView(view, R.id.vs_load_error, "field 'mLoadFailed'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'mSubmit'");
    target.submitButton = finder.castView(view, R.id.bt_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_content, "field 'mRoot'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared, so any use of these views after unbind must handle null.
    target.statusView = null;
    target.notPassInfoView = null;
    target.applyIdView = null;
    target.bankNameView = null;
    target.accountNameView = null;
    target.moneyView = null;
    target.dateView = null;
    target.futureLevelView = null;
    target.upLevelLayout = null;
    target.infoLayout = null;
    target.loadErrorStub = null;
    target.submitButton = null;
    target.rootLayout = null;
  }
}
