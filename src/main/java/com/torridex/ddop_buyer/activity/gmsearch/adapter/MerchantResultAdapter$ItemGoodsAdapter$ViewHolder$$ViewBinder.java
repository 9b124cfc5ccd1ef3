/*
 * Binds the six views of one goods tile in a merchant's horizontal goods strip to the fields of
 * ItemGoodsAdapter.ViewHolder, and clears them again on unbind.
 */
package com.torridex.ddop_buyer.activity.gmsearch.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;

public class MerchantResultAdapter$ItemGoodsAdapter$ViewHolder$$ViewBinder<T extends MerchantResultAdapter.ItemGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView, which fails with the quoted description if the
     * view is absent, so the tile layout must contain every id below; castView then converts the
     * view to the field's declared type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_merchantresult_picscroll_pic, "field 'mImgGoodpic'");
        target.picture = finder.castView(view, R.id.item_merchantresult_picscroll_pic, "field 'mImgGoodpic'");
        view = finder.findRequiredView(source, R.id.item_merchantresult_picscroll_price, "field 'mTvGoodPrice'");
        target.priceText = finder.castView(view, R.id.item_merchantresult_picscroll_price, "field 'mTvGoodPrice'");
        view = finder.findRequiredView(source, R.id.iv_hintvipbg, "field 'mHintVipBg'");
        // vipHintBg, vipLayout and hintWhiteBg are plain View fields, so they are assigned without
        // a cast.
        target.vipHintBg = view;
        view = finder.findRequiredView(source, R.id.ll_vipvisiable, "field 'mHintVipView'");
        target.vipLayout = view;
        view = finder.findRequiredView(source, R.id.tv_vip, "field 'mTvVipLevel'");
        target.vipLevelText = finder.castView(view, R.id.tv_vip, "field 'mTvVipLevel'");
        view = finder.findRequiredView(source, R.id.rl_hintbghintcolor, "field 'mHintWhiteBg'");
        target.hintWhiteBg = view;
    }

    /**
     * Nulls every field set in bind so the holder no longer references its views.
     */
    @Override public void unbind(T target) {
        target.picture = null;
        target.priceText = null;
        target.vipHintBg = null;
        target.vipLayout = null;
        target.vipLevelText = null;
        target.hintWhiteBg = null;
    }
}
