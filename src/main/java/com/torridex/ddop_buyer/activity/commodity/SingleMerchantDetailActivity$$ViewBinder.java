/*
 * Looks up each view the shop screen needs by resource id and stores it in the matching field of
 * the activity, then clears those fields again in unbind. bind runs when the activity calls
 * ButterKnife.bind(this) in onCreate, right after setContentView, so every id must exist in the
 * inflated layout by then. unbind runs from ButterKnife.unbind(this) in onDestroy. The target
 * fields are package-private, which is why a class in the same package can assign them directly.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * T is bounded by the activity type, so the same binder also serves any subclass of it.
 */
public class SingleMerchantDetailActivity$$ViewBinder<T extends SingleMerchantDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of statements first finds a view and
        // then casts it into its field.
        View view;
        // findRequiredView throws when the id is not found in source, and puts the quoted
        // description in the message, so a layout missing any of these ids fails here rather than
        // with a null pointer later.
        view = finder.findRequiredView(source, R.id.iv_background, "field 'mBg'");
        // castView converts the found view to the field's declared type, here a SimpleDraweeView;
        // a view of another class fails with the same description in the message.
        target.backgroundView = finder.castView(view, R.id.iv_background, "field 'mBg'");
        view = finder.findRequiredView(source, R.id.rv_singlemerchant, "field 'mGridView'");
        target.gridView = finder.castView(view, R.id.rv_singlemerchant, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.pull_singlemerchant, "field 'mPullRefresh'");
        target.pullRefresh = finder.castView(view, R.id.pull_singlemerchant, "field 'mPullRefresh'");
        view = finder.findRequiredView(source, R.id.tv_shopdetail, "field 'mShopdetail'");
        target.shopDetailText = finder.castView(view, R.id.tv_shopdetail, "field 'mShopdetail'");
        view = finder.findRequiredView(source, R.id.tv_shopCategory, "field 'mShopCategory'");
        target.shopCategoryText = finder.castView(view, R.id.tv_shopCategory, "field 'mShopCategory'");
        view = finder.findRequiredView(source, R.id.postage, "field 'mPostage'");
        target.postageText = finder.castView(view, R.id.postage, "field 'mPostage'");
        view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoGoods'");
        target.noGoodsView = finder.castView(view, R.id.tv_noGoods, "field 'mNoGoods'");
        view = finder.findRequiredView(source, R.id.rl_title_left, "field 'mTitleLeft'");
        target.titleLeft = finder.castView(view, R.id.rl_title_left, "field 'mTitleLeft'");
        view = finder.findRequiredView(source, R.id.rl_title_center, "field 'mTitleCenter'");
        target.titleCenter = finder.castView(view, R.id.rl_title_center, "field 'mTitleCenter'");
        view = finder.findRequiredView(source, R.id.iv_title_center, "field 'mChat'");
        target.chatIcon = finder.castView(view, R.id.iv_title_center, "field 'mChat'");
        view = finder.findRequiredView(source, R.id.ll_shop_name, "field 'mShopnameFrame'");
        target.shopNameFrame = finder.castView(view, R.id.ll_shop_name, "field 'mShopnameFrame'");
        view = finder.findRequiredView(source, R.id.tv_title_title, "field 'mTitle'");
        target.titleView = finder.castView(view, R.id.tv_title_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.ll_selector, "field 'll_selector'");
        target.selectorLayout = finder.castView(view, R.id.ll_selector, "field 'll_selector'");
        // tab_bar and view_pager must be a ScrollIndicatorView and an SViewPager, because
        // setupTabBar hands exactly these two fields to IndicatorViewPager.
        view = finder.findRequiredView(source, R.id.tab_bar, "field 'tab_bar'");
        target.tabBar = finder.castView(view, R.id.tab_bar, "field 'tab_bar'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'pager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.ll_shopdetail, "field 'mllshopdetail'");
        target.shopDetailFrame = finder.castView(view, R.id.ll_shopdetail, "field 'mllshopdetail'");
        view = finder.findRequiredView(source, R.id.ll_shopcategory, "field 'mllshopcategory'");
        target.shopCategoryFrame = finder.castView(view, R.id.ll_shopcategory, "field 'mllshopcategory'");
        view = finder.findRequiredView(source, R.id.ll_shoppostage, "field 'mllshoppostage'");
        target.shopPostageFrame = finder.castView(view, R.id.ll_shoppostage, "field 'mllshoppostage'");
        view = finder.findRequiredView(source, R.id.ll_stop_shop, "field 'mShopStop'");
        target.shopStopFrame = finder.castView(view, R.id.ll_stop_shop, "field 'mShopStop'");
        view = finder.findRequiredView(source, R.id.tv_stop_time, "field 'mStopTime'");
        target.stopTimeText = finder.castView(view, R.id.tv_stop_time, "field 'mStopTime'");
        view = finder.findRequiredView(source, R.id.ll_no_auth, "field 'mNoauth'");
        target.noAuthFrame = finder.castView(view, R.id.ll_no_auth, "field 'mNoauth'");
        view = finder.findRequiredView(source, R.id.ll_shop_close, "field 'mShopClose'");
        target.shopCloseFrame = finder.castView(view, R.id.ll_shop_close, "field 'mShopClose'");
        view = finder.findRequiredView(source, R.id.bt_goto_goods, "field 'mGotoGoogs'");
        target.gotoGoodsButton = finder.castView(view, R.id.bt_goto_goods, "field 'mGotoGoogs'");
        view = finder.findRequiredView(source, R.id.bt_goto_merchant, "field 'mGotoMerchant'");
        target.gotoMerchantButton = finder.castView(view, R.id.bt_goto_merchant, "field 'mGotoMerchant'");
        view = finder.findRequiredView(source, R.id.iv_collection, "field 'mCollection'");
        target.collectionIcon = finder.castView(view, R.id.iv_collection, "field 'mCollection'");
        view = finder.findRequiredView(source, R.id.fl_shopdetail, "field 'mShopDetail'");
        target.shopDetailLayout = finder.castView(view, R.id.fl_shopdetail, "field 'mShopDetail'");
        view = finder.findRequiredView(source, R.id.fl_shopcategory, "field 'mShopCategorys'");
        target.shopCategoryLayout = finder.castView(view, R.id.fl_shopcategory, "field 'mShopCategorys'");
        view = finder.findRequiredView(source, R.id.fl_postage, "field 'mPostages'");
        target.postageLayout = finder.castView(view, R.id.fl_postage, "field 'mPostages'");
        // The go-top control must be a ThumbnailView, the declared type of goTopView.
        view = finder.findRequiredView(source, R.id.tv_return_top, "field 'mGoTop'");
        target.goTopView = finder.castView(view, R.id.tv_return_top, "field 'mGoTop'");
    }

    @Override
    public void unbind(T target) {
        target.backgroundView = null;
        target.gridView = null;
        target.pullRefresh = null;
        target.shopDetailText = null;
        target.shopCategoryText = null;
        target.postageText = null;
        target.noGoodsView = null;
        target.titleLeft = null;
        target.titleCenter = null;
        target.chatIcon = null;
        target.shopNameFrame = null;
        target.titleView = null;
        target.selectorLayout = null;
        target.tabBar = null;
        target.viewPager = null;
        target.shopDetailFrame = null;
        target.shopCategoryFrame = null;
        target.shopPostageFrame = null;
        target.shopStopFrame = null;
        target.stopTimeText = null;
        target.noAuthFrame = null;
        target.shopCloseFrame = null;
        target.gotoGoodsButton = null;
        target.gotoMerchantButton = null;
        target.collectionIcon = null;
        target.shopDetailLayout = null;
        target.shopCategoryLayout = null;
        target.postageLayout = null;
        target.goTopView = null;
    }
}
