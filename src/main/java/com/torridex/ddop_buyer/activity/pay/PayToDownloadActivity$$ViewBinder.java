/*
 * Binds the eleven views of PayToDownloadActivity's layout to its package-visible fields, and
 * clears them again. bind looks up each view by id in source and casts it to the field's type.
 * unbind sets the same eleven fields back to null.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class PayToDownloadActivity$$ViewBinder<T extends PayToDownloadActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the quoted description when the id is absent
     * from source, so every one of these views must exist in the layout. castView likewise fails
     * if the view is not of the field's declared type. The quoted descriptions appear only in
     * those error messages and have no other effect.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.userLevelText = finder.castView((View) finder.findRequiredView(source, R.id.tv_userlevel, "field 'mUserlevel'"), R.id.tv_userlevel, "field 'mUserlevel'");
        target.remainingDownloadCountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_remaining_download_count, "field 'mRemainingDownloadCount'"), R.id.tv_remaining_download_count, "field 'mRemainingDownloadCount'");
        target.downloadPrivilegesText = finder.castView((View) finder.findRequiredView(source, R.id.tv_download_privileges, "field 'mDownloadPrivileges'"), R.id.tv_download_privileges, "field 'mDownloadPrivileges'");
        target.downloadPriceText = finder.castView((View) finder.findRequiredView(source, R.id.download_price, "field 'mDownloadPrice'"), R.id.download_price, "field 'mDownloadPrice'");
        // The quantity widget is bound like any other view; its count later drives
        // PayToDownloadActivity's onSKUClick through the listener set in initContent.
        target.addAndSubView = finder.castView((View) finder.findRequiredView(source, R.id.fl_intro_download_amount, "field 'mmAddAndSub'"), R.id.fl_intro_download_amount, "field 'mmAddAndSub'");
        target.buyCountText = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_count, "field 'mBuyCount'"), R.id.tv_buy_count, "field 'mBuyCount'");
        target.gotoBuyButton = finder.castView((View) finder.findRequiredView(source, R.id.tv_goto_buy, "field 'mGotoBuy'"), R.id.tv_goto_buy, "field 'mGotoBuy'");
        target.downloadIconImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_download_icon, "field 'ivDownloadIcon'"), R.id.iv_download_icon, "field 'ivDownloadIcon'");
        target.moneyUnitText = finder.castView((View) finder.findRequiredView(source, R.id.tv_money_unit, "field 'tvMoneyUnit'"), R.id.tv_money_unit, "field 'tvMoneyUnit'");
        target.buyCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_count_text, "field 'tvBuyCountText'"), R.id.tv_buy_count_text, "field 'tvBuyCountText'");
        target.buyCountLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_buy_count, "field 'llBuyCount'"), R.id.ll_buy_count, "field 'llBuyCount'");
    }

    /**
     * Must mirror bind field for field: a field assigned there but not nulled here keeps
     * referencing its view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.userLevelText = null;
        target.remainingDownloadCountText = null;
        target.downloadPrivilegesText = null;
        target.downloadPriceText = null;
        target.addAndSubView = null;
        target.buyCountText = null;
        target.gotoBuyButton = null;
        target.downloadIconImage = null;
        target.moneyUnitText = null;
        target.buyCountTextView = null;
        target.buyCountLayout = null;
    }
}
