/*
 * Binds three views of the waiting screen to WaitPassActivity's fields by resource id.
 * findRequiredView throws with the quoted description if one is missing. unbind sets the same
 * three fields back to null.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class WaitPassActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.register.WaitPassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void unbind(T target) {
        target.background = null;
        target.phoneView = null;
        target.exitButton = null;
    }

    /**
     * Each view is cast to its field's type right after lookup. The first missing id stops
     * binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
        target.background = finder.castView(view, R.id.bg, "field 'mBg'");
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.phoneView = finder.castView(view, R.id.phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.bt_exit, "field 'mBtExit'");
        target.exitButton = finder.castView(view, R.id.bt_exit, "field 'mBtExit'");
    }
}
