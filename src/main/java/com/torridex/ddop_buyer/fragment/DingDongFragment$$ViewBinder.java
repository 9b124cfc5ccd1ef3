/*
 * Binds the pager and tab strip fields of DingDongFragment to views by id and sets them to null on
 * unbind. A missing or wrongly typed view fails with the quoted field text.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

public class DingDongFragment$$ViewBinder<T extends DingDongFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.viewPager = (SViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.tabLayout = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.slideBar, "field 'slideBar'"), R.id.slideBar, "field 'slideBar'");
    }

    @Override
    public void unbind(T target) {
        // After this, viewPager and tabLayout are null and must not be used by the fragment.
        target.viewPager = null;
        target.tabLayout = null;
    }
}
