/*
 * Connects the invite-code screen's layout views to the fields of RegisterInputInviteCodeActivity
 * and later clears them. bind finds each view by its resource id through the ButterKnife finder
 * and casts it to the field's type. findRequiredView throws if a view is missing, and the quoted
 * description goes into that error. unbind sets the same six fields back to null, so the activity
 * no longer holds the views after it is unbound.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class RegisterInputInviteCodeActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Nulls exactly the six fields that bind fills. After this call any use of them in the
     * activity would fail.
     */
    @Override public void unbind(T target) {
        target.registerBg = null;
        target.codeInput = null;
        target.validateButton = null;
        target.applyJoinButton = null;
        target.contentLayout = null;
        target.pushChannelView = null;
    }

    /**
     * Each view is looked up and then cast before the next one is looked up. The first missing id
     * stops binding, so later fields stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_bg, "field 'mRegisterBg'");
        target.registerBg = finder.castView(view, R.id.register_bg, "field 'mRegisterBg'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
        target.codeInput = finder.castView(view, R.id.et_code, "field 'mCode'");
        view = finder.findRequiredView(source, R.id.bt_Validate, "field 'mBtValidate'");
        target.validateButton = finder.castView(view, R.id.bt_Validate, "field 'mBtValidate'");
        view = finder.findRequiredView(source, R.id.bt_apply_join, "field 'mApplyJoin'");
        target.applyJoinButton = finder.castView(view, R.id.bt_apply_join, "field 'mApplyJoin'");
        view = finder.findRequiredView(source, R.id.rl_content, "field 'mContent'");
        target.contentLayout = finder.castView(view, R.id.rl_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.tv_push_channel, "field 'mPushChanel'");
        target.pushChannelView = finder.castView(view, R.id.tv_push_channel, "field 'mPushChanel'");
    }
}
