/*
 * Finds the view with id listView in the source and assigns it to the target's listView field,
 * failing with the field's description if it is missing; unbind clears the field so the view is no
 * longer held.
 */
package com.torridex.ddop_buyer.activity.im;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MerchantMessageActivity$$ViewBinder<T extends MerchantMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
