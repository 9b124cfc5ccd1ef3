/*
 * Connects a merchant result row's layout to the nine fields of
 * MerchantResultAdapter.MerchantResultHolder through ButterKnife: bind looks up each id in the
 * source and casts it, and unbind sets the same fields back to null. The holder's constructor runs
 * bind before initGoodsList, which depends on goodsRecycler already being set.
 */
package com.torridex.ddop_buyer.activity.gmsearch.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MerchantResultAdapter$MerchantResultHolder$$ViewBinder<T extends MerchantResultAdapter.MerchantResultHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the row
     * layout, so item_searchmerchant must contain all nine ids; castView converts each view to its
     * field's type, for example goodsRecycler to GoodsInMerchantRecycleView.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_collection, "field 'mCollection'");
        target.collectionIcon = finder.castView(view, R.id.iv_collection, "field 'mCollection'");
        view = finder.findRequiredView(source, R.id.iv_merchant_show, "field 'merchantPic'");
        target.merchantPic = finder.castView(view, R.id.iv_merchant_show, "field 'merchantPic'");
        view = finder.findRequiredView(source, R.id.v_overlayer, "field 'mOverLayer'");
        // overlayer is typed as View, so it is assigned without a cast.
        target.overlayer = view;
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'mTvMerchantName'");
        target.merchantNameText = finder.castView(view, R.id.tv_merchant_name, "field 'mTvMerchantName'");
        view = finder.findRequiredView(source, R.id.tv_merchant_commodity_num, "field 'mTvGoodsNum'");
        target.goodsNumText = finder.castView(view, R.id.tv_merchant_commodity_num, "field 'mTvGoodsNum'");
        view = finder.findRequiredView(source, R.id.tv_merchant_no, "field 'mTvMerchantNo'");
        target.merchantNoText = finder.castView(view, R.id.tv_merchant_no, "field 'mTvMerchantNo'");
        view = finder.findRequiredView(source, R.id.vg_merchant_type, "field 'mAutoChangeLineVG'");
        target.typeLayout = finder.castView(view, R.id.vg_merchant_type, "field 'mAutoChangeLineVG'");
        view = finder.findRequiredView(source, R.id.rl_searchgm_horizontal, "field 'mHorizonScorllView'");
        target.goodsRecycler = finder.castView(view, R.id.rl_searchgm_horizontal, "field 'mHorizonScorllView'");
        view = finder.findRequiredView(source, R.id.hint_loadingpic, "field 'mImgHintView'");
        target.loadingImage = finder.castView(view, R.id.hint_loadingpic, "field 'mImgHintView'");
    }

    /**
     * Undoes bind field by field; after this the holder's view fields are null and must not be
     * used until bound again.
     */
    @Override public void unbind(T target) {
        target.collectionIcon = null;
        target.merchantPic = null;
        target.overlayer = null;
        target.merchantNameText = null;
        target.goodsNumText = null;
        target.merchantNoText = null;
        target.typeLayout = null;
        target.goodsRecycler = null;
        target.loadingImage = null;
    }
}
