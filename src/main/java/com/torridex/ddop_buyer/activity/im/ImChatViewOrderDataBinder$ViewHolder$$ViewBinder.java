/*
 * Connects an ImChatViewOrderDataBinder.ViewHolder to its three views through ButterKnife's
 * ViewBinder. bind finds each required view by id in the source and casts it into the target's
 * field, and unbind sets the three fields back to null. All three ids must exist in the
 * im_chat_msgorder layout that the holder wraps.
 */
package com.torridex.ddop_buyer.activity.im;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ImChatViewOrderDataBinder$ViewHolder$$ViewBinder<T extends ImChatViewOrderDataBinder.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.im_chat_item_msgorder_goodpic, "field 'mImgGoodPic'");
        target.goodPicView = finder.castView(view, R.id.im_chat_item_msgorder_goodpic, "field 'mImgGoodPic'");
        view = finder.findRequiredView(source, R.id.im_chat_msgorder_item_time, "field 'mTvItemTime'");
        target.timeView = finder.castView(view, R.id.im_chat_msgorder_item_time, "field 'mTvItemTime'");
        view = finder.findRequiredView(source, R.id.ll_im_chat_msgorder_goodsku, "field 'mllBodySku'");
        target.skuLayout = finder.castView(view, R.id.ll_im_chat_msgorder_goodsku, "field 'mllBodySku'");
    }

    @Override
    public void unbind(T target) {
        target.goodPicView = null;
        target.timeView = null;
        target.skuLayout = null;
    }
}
