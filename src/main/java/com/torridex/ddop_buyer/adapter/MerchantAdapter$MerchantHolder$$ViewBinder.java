/*
 * Binds every view field of MerchantAdapter.MerchantHolder to its child view in the item layout,
 * and later clears those fields. bind looks up each id in source through the ButterKnife finder,
 * casts the view to the field's type and stores it on the target. unbind sets the same fourteen
 * fields back to null. ButterKnife.bind, called in the holder's constructor, is what runs bind, so
 * the holder's fields can only be used after construction.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class MerchantAdapter$MerchantHolder$$ViewBinder<T extends MerchantAdapter.MerchantHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here
     * rather than leaving a null field. The quoted field text only goes into that failure message.
     * castView likewise fails when a view's class does not match the field type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pictureView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.iv_merchant_show, "field 'mMerchantShow'"), R.id.iv_merchant_show, "field 'mMerchantShow'");
        target.mentionView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_mention, "field 'mMerchantMention'"), R.id.tv_merchant_mention, "field 'mMerchantMention'");
        target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_name, "field 'mMerchantName'"), R.id.tv_merchant_name, "field 'mMerchantName'");
        target.categoryView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_type, "field 'mMerchantCategory'"), R.id.tv_merchant_type, "field 'mMerchantCategory'");
        target.stallNoView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_no, "field 'mMerchantNo'"), R.id.tv_merchant_no, "field 'mMerchantNo'");
        target.commodityNumView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchant_commodity_num, "field 'mMerchantNum'"), R.id.tv_merchant_commodity_num, "field 'mMerchantNum'");
        target.outOfBusinessView = (EnCipherTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_out_of_business, "field 'mOutOfBusiness'"), R.id.tv_out_of_business, "field 'mOutOfBusiness'");
        target.mentionContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_merchant_mention, "field 'mMerchantMentionContainer'"), R.id.rl_merchant_mention, "field 'mMerchantMentionContainer'");
        target.outOfBusinessContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_out_of_business, "field 'mOutOfBusinessContainer'"), R.id.rl_out_of_business, "field 'mOutOfBusinessContainer'");
        target.containerView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_merchant_container, "field 'mContainer'"), R.id.rl_merchant_container, "field 'mContainer'");
        // overlayView is typed as a plain View, so it is stored without the castView step that the
        // other fields go through.
        target.overlayView = (View) finder.findRequiredView(source, R.id.v_overlayer, "field 'mOverLayer'");
        target.collectionView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_collection, "field 'mCollection'"), R.id.iv_collection, "field 'mCollection'");
        target.stallIconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_merchant_stall, "field 'mStallNum'"), R.id.iv_merchant_stall, "field 'mStallNum'");
        target.stallNoContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no, "field 'mStallNo'"), R.id.ll_no, "field 'mStallNo'");
    }

    /**
     * Dropping the references stops the holder from pointing at the views once the binding is
     * released. The holder must be bound again before any of these fields is read.
     */
    @Override
    public void unbind(T target) {
        target.pictureView = null;
        target.mentionView = null;
        target.nameView = null;
        target.categoryView = null;
        target.stallNoView = null;
        target.commodityNumView = null;
        target.outOfBusinessView = null;
        target.mentionContainer = null;
        target.outOfBusinessContainer = null;
        target.containerView = null;
        target.overlayView = null;
        target.collectionView = null;
        target.stallIconView = null;
        target.stallNoContainer = null;
    }
}
