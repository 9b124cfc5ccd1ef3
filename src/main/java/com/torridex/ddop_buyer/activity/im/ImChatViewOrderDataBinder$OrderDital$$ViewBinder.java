/*
 * Connects an OrderDital to its five views through ButterKnife's ViewBinder. bind looks up each
 * required view by id in the source and casts it into the matching field of the target. unbind
 * sets those same five fields back to null. The quoted field texts are passed along with each id.
 */
package com.torridex.ddop_buyer.activity.im;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ImChatViewOrderDataBinder$OrderDital$$ViewBinder<T extends ImChatViewOrderDataBinder.OrderDital> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when an id is absent from the inflated
        // im_item_layout_askorderinfo layout, so all five ids must exist there.
        View view;
        view = finder.findRequiredView(source, R.id.im_chat_item_msgorder_goodno, "field 'mTvGoodNo'");
        target.goodNoView = finder.castView(view, R.id.im_chat_item_msgorder_goodno, "field 'mTvGoodNo'");
        view = finder.findRequiredView(source, R.id.im_chat_msgorder_skuautochangeline_vg, "field 'mVgSku'");
        target.skuGroup = finder.castView(view, R.id.im_chat_msgorder_skuautochangeline_vg, "field 'mVgSku'");
        view = finder.findRequiredView(source, R.id.im_chat_item_msgorder_goodcolor, "field 'mTvGoodColor'");
        target.colorView = finder.castView(view, R.id.im_chat_item_msgorder_goodcolor, "field 'mTvGoodColor'");
        view = finder.findRequiredView(source, R.id.im_chat_item_msgorder_goodprice, "field 'mTvGoodPrice'");
        target.priceView = finder.castView(view, R.id.im_chat_item_msgorder_goodprice, "field 'mTvGoodPrice'");
        view = finder.findRequiredView(source, R.id.im_chat_item_msgorder_expert, "field 'mHintGoodColor'");
        target.hintView = finder.castView(view, R.id.im_chat_item_msgorder_expert, "field 'mHintGoodColor'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to its views.
        target.goodNoView = null;
        target.skuGroup = null;
        target.colorView = null;
        target.priceView = null;
        target.hintView = null;
    }
}
