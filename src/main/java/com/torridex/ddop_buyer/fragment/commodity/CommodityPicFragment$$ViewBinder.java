/*
 * Binds five views of the fragment's layout to its package-visible fields by id, and clears them
 * again. bind looks up each id in source and casts the view to the type of the field it is
 * assigned to. unbind sets the same five fields back to null.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class CommodityPicFragment$$ViewBinder<T extends CommodityPicFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text only
        // names this binding in that error.
        view = finder.findRequiredView(source, R.id.tv_intro_objective_image, "field 'mObjectiveImage'");
        target.objectiveImageTab = finder.castView(view, R.id.tv_intro_objective_image, "field 'mObjectiveImage'");
        view = finder.findRequiredView(source, R.id.tv_intro_reference_image, "field 'mReferenceImage'");
        target.referenceImageTab = finder.castView(view, R.id.tv_intro_reference_image, "field 'mReferenceImage'");
        view = finder.findRequiredView(source, R.id.tv_intro_spec, "field 'mSpec'");
        target.specTab = finder.castView(view, R.id.tv_intro_spec, "field 'mSpec'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
        target.viewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_return_top, "field 'mReturnBack'");
        target.returnTopButton = finder.castView(view, R.id.iv_return_top, "field 'mReturnBack'");
    }

    /**
     * Reached through ButterKnife.unbind, so the fragment drops its references to views of a
     * destroyed layout.
     */
    @Override public void unbind(T target) {
        target.objectiveImageTab = null;
        target.referenceImageTab = null;
        target.specTab = null;
        target.viewPager = null;
        target.returnTopButton = null;
    }
}
