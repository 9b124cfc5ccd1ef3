/*
 * Looks up each view that the intro fragment's layout must contain, by resource id, and stores it
 * in the matching package-visible field of the fragment. unbind clears the same fields. bind must
 * run after the fragment's view exists and before any code reads these fields. unbind sets every
 * bound field back to null, so the fragment no longer holds the view tree. Every lookup is
 * required, so a layout that lacks any of these ids makes bind fail instead of leaving a field
 * null.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * Typed on the intro fragment so it can write that fragment's fields directly. Those fields have
 * package access, which is why this binder must share the fragment's package.
 */
public class CommodityIntroFragment$$ViewBinder<T extends com.torridex.ddop_buyer.fragment.commodity.CommodityIntroFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each pair of statements must use the same id
        // for the find and the cast.
        View view;
        view = finder.findRequiredView(source, R.id.cb_buy_sample, "field 'mBuySample'");
        // castView casts the found view to the field's declared type, so a widget of the wrong
        // class in the layout fails here under the same label.
        target.buySampleCheckBox = finder.castView(view, R.id.cb_buy_sample, "field 'mBuySample'");
        view = finder.findRequiredView(source, R.id.tv_publish_price, "field 'mSamplePriceText'");
        target.samplePriceText = finder.castView(view, R.id.tv_publish_price, "field 'mSamplePriceText'");
        view = finder.findRequiredView(source, R.id.rl_sample_container, "field 'mSampleContainer'");
        target.sampleContainer = finder.castView(view, R.id.rl_sample_container, "field 'mSampleContainer'");
        view = finder.findRequiredView(source, R.id.tv_intro_buy_limit, "field 'mIntroBuyLimit'");
        target.buyLimitText = finder.castView(view, R.id.tv_intro_buy_limit, "field 'mIntroBuyLimit'");
        view = finder.findRequiredView(source, R.id.tv_mix_condition, "field 'mMixCondition'");
        target.mixConditionText = finder.castView(view, R.id.tv_mix_condition, "field 'mMixCondition'");
        view = finder.findRequiredView(source, R.id.tv_divider_text, "field 'mDividerText'");
        target.dividerText = finder.castView(view, R.id.tv_divider_text, "field 'mDividerText'");
        view = finder.findRequiredView(source, R.id.tv_intro_merchant_name, "field 'mIntroMerchantName'");
        target.merchantNameText = finder.castView(view, R.id.tv_intro_merchant_name, "field 'mIntroMerchantName'");
        view = finder.findRequiredView(source, R.id.rl_intro_merchant_name, "field 'mIntroMerchantNameContainer'");
        target.merchantNameContainer = finder.castView(view, R.id.rl_intro_merchant_name, "field 'mIntroMerchantNameContainer'");
        view = finder.findRequiredView(source, R.id.v_divider, "field 'mAlreadyBuyDivider'");
        // alreadyBuyDivider, sampleDivider and buweiView are declared as plain View, so the found
        // view is assigned without a cast.
        target.alreadyBuyDivider = view;
        view = finder.findRequiredView(source, R.id.v_sample_divider, "field 'mSampleDivider'");
        target.sampleDivider = view;
        view = finder.findRequiredView(source, R.id.tv_intro_buy_sample1, "field 'mBuySample1'");
        target.buySample1Text = finder.castView(view, R.id.tv_intro_buy_sample1, "field 'mBuySample1'");
        view = finder.findRequiredView(source, R.id.tv_intro_buy_sample2, "field 'mBuySample2'");
        target.buySample2Text = finder.castView(view, R.id.tv_intro_buy_sample2, "field 'mBuySample2'");
        view = finder.findRequiredView(source, R.id.tv_intro_buy_sample3, "field 'mBuySample3'");
        target.buySample3Text = finder.castView(view, R.id.tv_intro_buy_sample3, "field 'mBuySample3'");
        view = finder.findRequiredView(source, R.id.v_single_sku_no_sample_buwei, "field 'mBuweiView'");
        target.buweiView = view;
        view = finder.findRequiredView(source, R.id.tv_vip_price, "field 'mVIP'");
        target.vipPriceText = finder.castView(view, R.id.tv_vip_price, "field 'mVIP'");
        view = finder.findRequiredView(source, R.id.rcy_commodity_color, "field 'mColorRecyclerView'");
        target.colorRecyclerView = finder.castView(view, R.id.rcy_commodity_color, "field 'mColorRecyclerView'");
        view = finder.findRequiredView(source, R.id.gv_intro_already_choose, "field 'mChooseGridView'");
        target.chooseGridView = finder.castView(view, R.id.gv_intro_already_choose, "field 'mChooseGridView'");
        view = finder.findRequiredView(source, R.id.aixin, "field 'mFavorite'");
        target.favoriteImage = finder.castView(view, R.id.aixin, "field 'mFavorite'");
        view = finder.findRequiredView(source, R.id.arrow_download_button, "field 'mDownload2'");
        target.downloadButton = finder.castView(view, R.id.arrow_download_button, "field 'mDownload2'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
        target.priceText = finder.castView(view, R.id.tv_price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.tv_intro_title, "field 'mTitle'");
        target.titleText = finder.castView(view, R.id.tv_intro_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.fl_intro_amount, "field 'mFlowLayout'");
        target.flowLayout = finder.castView(view, R.id.fl_intro_amount, "field 'mFlowLayout'");
        view = finder.findRequiredView(source, R.id.custScrollView, "field 'mScrollView'");
        target.scrollView = finder.castView(view, R.id.custScrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.tv_intro_status_1, "field 'status1'");
        target.status1Text = finder.castView(view, R.id.tv_intro_status_1, "field 'status1'");
    }

    @Override
    public void unbind(T target) {
        target.buySampleCheckBox = null;
        target.samplePriceText = null;
        target.sampleContainer = null;
        target.buyLimitText = null;
        target.mixConditionText = null;
        target.dividerText = null;
        target.merchantNameText = null;
        target.merchantNameContainer = null;
        target.alreadyBuyDivider = null;
        target.sampleDivider = null;
        target.buySample1Text = null;
        target.buySample2Text = null;
        target.buySample3Text = null;
        target.buweiView = null;
        target.vipPriceText = null;
        target.colorRecyclerView = null;
        target.chooseGridView = null;
        target.favoriteImage = null;
        target.downloadButton = null;
        target.priceText = null;
        target.titleText = null;
        target.flowLayout = null;
        target.scrollView = null;
        target.status1Text = null;
    }
}
