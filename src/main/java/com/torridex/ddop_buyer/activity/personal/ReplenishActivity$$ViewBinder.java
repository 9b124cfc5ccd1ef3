/*
 * Connects ReplenishActivity to its layout: bind finds the tab strip, pager, cart badge, cart
 * link, add-cart button and no-data container by id, casts each to its field type and stores it on
 * the target, and unbind sets all six fields back to null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class ReplenishActivity$$ViewBinder<T extends ReplenishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view is looked up as required, so a layout that lacks any of these ids makes bind
        // throw instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.stl_my_replenish, "field 'mTabLayout'");
        target.tabLayout = (SlidingTabLayout) finder.castView(view, R.id.stl_my_replenish, "field 'mTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.vp_my_replenish, "field 'mViewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.vp_my_replenish, "field 'mViewPager'");
        // The badge field is an EnCipherTextView, so the view with id tv_cart_count must be that
        // class or a subclass, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.tv_cart_count, "field 'mCartCount'");
        target.cartCountView = (EnCipherTextView) finder.castView(view, R.id.tv_cart_count, "field 'mCartCount'");
        view = (View) finder.findRequiredView(source, R.id.rl_go_shoppingcart, "field 'mGoShoppingcart'");
        target.goShoppingCartLayout = (RelativeLayout) finder.castView(view, R.id.rl_go_shoppingcart, "field 'mGoShoppingcart'");
        // The add-cart button is bound here but stays inactive until showReplenishContent attaches the
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.tv_add_cart, "field 'mAddCart'");
        target.addCartButton = (TextView) finder.castView(view, R.id.tv_add_cart, "field 'mAddCart'");
        // The container keeps whatever visibility the layout gives it until the activity's
        // showNoData makes it visible.
        view = (View) finder.findRequiredView(source, R.id.ll_replenish_no_data, "field 'mNoDataContainer'");
        target.noDataContainer = (RelativeLayout) finder.castView(view, R.id.ll_replenish_no_data, "field 'mNoDataContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nothing in the activity checks these fields for null. Methods such as showNoData or
        // showReplenishCount must not run after unbind.
        target.tabLayout = null;
        target.viewPager = null;
        target.cartCountView = null;
        target.goShoppingCartLayout = null;
        target.addCartButton = null;
        target.noDataContainer = null;
    }
}
