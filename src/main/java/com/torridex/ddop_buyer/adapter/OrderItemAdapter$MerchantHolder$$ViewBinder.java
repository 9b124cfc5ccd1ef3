/*
 * Binds the three views of a MerchantHolder from its row view by id, and clears them again on
 * unbind. ButterKnife.bind finds this class by the holder's name and calls bind from the holder's
 * constructor.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class OrderItemAdapter$MerchantHolder$$ViewBinder<T extends OrderItemAdapter.MerchantHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the row;
        // castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.iv_order_pic,"field 'mMerchantShow'");
        target.pic = finder.castView(view, R.id.iv_order_pic, "field 'mMerchantShow'");
        view = finder.findRequiredView(source, R.id.tv_order_item_price,"field 'mPrice'");
        target.price =  finder.castView(view, R.id.tv_order_item_price, "field 'mPrice'");
        view =  finder.findRequiredView(source, R.id.tv_order_amount,"field 'mAmount'");
        target.amount = finder.castView(view, R.id.tv_order_amount, "field 'mAmount'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the holder stop pointing at views it no longer shows.
        target.pic = null;
        target.price = null;
        target.amount = null;
    }
}
