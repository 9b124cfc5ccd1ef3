/*
 * Connects the commodity detail activity's fields to views in its layout for ButterKnife. bind
 * finds each required view by id in the source, casts it to the field's declared type and assigns
 * it on the target. unbind sets the same fields back to null. The quoted names in the description
 * strings only appear in error messages, so they need not match the current field names.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.ArrowDownloadButton;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;
import com.torridex.ddop_buyer.widget.TitleHeaderBar;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.slidebottompanel.DarkImageView;
import com.torridex.ddop_buyer.widget.slidebottompanel.SlideBottomPanel;
import com.torridex.ddop_buyer.widget.verticalslide.DragLayout;

/**
 * Generic over T, so a subclass of CommodityDetailActivity is bound through the same fields. The
 * direct assignments below compile only while those fields stay non-private and the binder stays
 * in the activity's package.
 */
public class CommodityDetailActivity$$ViewBinder<T extends CommodityDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each found view is cast and stored on the target
        // before the next findRequiredView overwrites it, so the pairs of lines must stay
        // together.
        View view;
        // findRequiredView fails with its description instead of returning null when the id is
        // absent from the source. A layout that lacks any of these ids therefore fails at bind
        // time rather than at the view's first use in the activity.
        view = finder.findRequiredView(source, R.id.first, "field 'first'");
        // castView takes its return type from the field it is assigned to. If the layout's view at
        // that id is of another class, the cast fails at bind time with the same description.
        target.firstContainer = finder.castView(view, R.id.first, "field 'first'");
        view = finder.findRequiredView(source, R.id.second, "field 'second'");
        target.secondContainer = finder.castView(view, R.id.second, "field 'second'");
        view = finder.findRequiredView(source, R.id.draglayout, "field 'draglayout'");
        target.dragLayout = finder.castView(view, R.id.draglayout, "field 'draglayout'");
        view = finder.findRequiredView(source, R.id.sbv, "field 'sbv'");
        target.slidePanel = finder.castView(view, R.id.sbv, "field 'sbv'");
        view = finder.findRequiredView(source, R.id.arrow_download_button, "field 'mDownload2'");
        target.downloadButton = finder.castView(view, R.id.arrow_download_button, "field 'mDownload2'");
        view = finder.findRequiredView(source, R.id.aixin, "field 'aixin'");
        target.favoriteButton = finder.castView(view, R.id.aixin, "field 'aixin'");
        view = finder.findRequiredView(source, R.id.tv_order_balance, "field 'mInquiredOrder'");
        target.inquiredOrderView = finder.castView(view, R.id.tv_order_balance, "field 'mInquiredOrder'");
        view = finder.findRequiredView(source, R.id.tv_choose_commodity, "field 'mChooseCommodity'");
        target.chooseCommodityView = finder.castView(view, R.id.tv_choose_commodity, "field 'mChooseCommodity'");
        view = finder.findRequiredView(source, R.id.tv_browser_merchant, "field 'mBrowserMerchant'");
        target.browserMerchantView = finder.castView(view, R.id.tv_browser_merchant, "field 'mBrowserMerchant'");
        view = finder.findRequiredView(source, R.id.title_header, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_header, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.rl_window, "field 'mWindow'");
        target.windowLayout = finder.castView(view, R.id.rl_window, "field 'mWindow'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
        target.viewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.ll_expire_commodity, "field 'mExpireView'");
        target.expireLayout = finder.castView(view, R.id.ll_expire_commodity, "field 'mExpireView'");
        view = finder.findRequiredView(source, R.id.sv_postage_view, "field 'mPostageView'");
        target.postageLayout = finder.castView(view, R.id.sv_postage_view, "field 'mPostageView'");
        view = finder.findRequiredView(source, R.id.fl_intro_postage_amount, "field 'mFlowLayoutPostage'");
        target.postageFlowLayout = finder.castView(view, R.id.fl_intro_postage_amount, "field 'mFlowLayoutPostage'");
        view = finder.findRequiredView(source, R.id.tv_postage_price, "field 'mPostagePrice'");
        target.postagePriceView = finder.castView(view, R.id.tv_postage_price, "field 'mPostagePrice'");
        view = finder.findRequiredView(source, R.id.tv_postage_cart_count, "field 'mPostageCartCount'");
        target.postageCartCountView = finder.castView(view, R.id.tv_postage_cart_count, "field 'mPostageCartCount'");
        view = finder.findRequiredView(source, R.id.tv_postage_title, "field 'mPostageTtile'");
        target.postageTitleView = finder.castView(view, R.id.tv_postage_title, "field 'mPostageTtile'");
        view = finder.findRequiredView(source, R.id.tv_add_cart, "field 'mPostageAddCart'");
        target.postageAddCartView = finder.castView(view, R.id.tv_add_cart, "field 'mPostageAddCart'");
        view = finder.findRequiredView(source, R.id.rl_go_shoppingcart, "field 'mGoShoppingCart'");
        target.goShoppingCartView = finder.castView(view, R.id.rl_go_shoppingcart, "field 'mGoShoppingCart'");
        view = finder.findRequiredView(source, R.id.ll_inquired_order, "field 'mContainer'");
        target.containerView = finder.castView(view, R.id.ll_inquired_order, "field 'mContainer'");
        // introDividerView is declared as a plain View, so the found view is stored without
        // castView and any view class at that id is accepted.
        view = finder.findRequiredView(source, R.id.v_intro_divider, "field 'mIntroDivider'");
        target.introDividerView = view;
        view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'mAlreadyBuyAmount'");
        target.alreadyBuyAmountView = finder.castView(view, R.id.tv_total_amount, "field 'mAlreadyBuyAmount'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTotalPrice'");
        target.totalPriceView = finder.castView(view, R.id.tv_total_price, "field 'mTotalPrice'");
    }

    /**
     * Nulls all 24 fields that bind sets, in the same order, so the activity stops referencing the
     * views. A field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.firstContainer = null;
        target.secondContainer = null;
        target.dragLayout = null;
        target.slidePanel = null;
        target.downloadButton = null;
        target.favoriteButton = null;
        target.inquiredOrderView = null;
        target.chooseCommodityView = null;
        target.browserMerchantView = null;
        target.titleBar = null;
        target.windowLayout = null;
        target.viewPager = null;
        target.expireLayout = null;
        target.postageLayout = null;
        target.postageFlowLayout = null;
        target.postagePriceView = null;
        target.postageCartCountView = null;
        target.postageTitleView = null;
        target.postageAddCartView = null;
        target.goShoppingCartView = null;
        target.containerView = null;
        target.introDividerView = null;
        target.alreadyBuyAmountView = null;
        target.totalPriceView = null;

    }
}
