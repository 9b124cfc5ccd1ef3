/*
 * Shows one merchant's shop. The screen has a background picture run through ImageBlurProcessor,
 * the shop name, and a commodity grid with pull-to-refresh and load-more. It also has a category
 * panel built from a tab bar and view pager, and overlays for a closed shop, a suspended shop and
 * a blacklisted buyer. onCreate binds views, wires clicks and tabs, then parseIntent takes the
 * merchant number from a Merchant parcel or a "merchantNo" extra, and loadMerchantData asks the
 * presenter for commodities, categories and shop info. The presenter answers through the
 * ISingleMerchantDetailView callbacks, which fill views and cache shopData, goodsEntities and
 * goodsNo. structureNo and categoryChecked hold the current category filter reused by refresh and
 * load-more, and selectorShown tracks whether the category panel is open.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.adapter.CommodityGridViewAdapter;
import com.torridex.ddop_buyer.adapter.SingleMerchantTabBarAdapter;
import com.torridex.ddop_buyer.adapter.TabbarRecyclerViewAdapter;
import com.torridex.ddop_buyer.asynctask.HandleBlurBitmapAsyncTask;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.domain.FeeInfoBean;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.domain.ShopData;
import com.torridex.ddop_buyer.domain.WrapBlurFile;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListBean;
import com.torridex.ddop_buyer.event.MerchantCollectStatusEvent;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel.SingleMerchantDetailModel;
import com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel.SingleMerchantDetailModelUtil;
import com.torridex.ddop_buyer.mvp.presenter.singlemerchantpresenter.ISingleMerchantDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.singlemerchantpresenter.SingleMerchantDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.singlemerchantview.ISingleMerchantDetailView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.ThumbnailView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.PermissionDialog;
import com.torridex.ddop_buyer.widget.dialog.ShopDetailDialog;
import com.torridex.ddop_buyer.widget.postprocessor.ImageBlurProcessor;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.GridViewHandler;
import com.torridex.ddop_buyer.widget.tabbar.IndicatorViewPager;
import com.torridex.ddop_buyer.widget.tabbar.OnTransitionTextListener;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;
import com.torridex.ddop_buyer.widget.tabbar.ScrollIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class SingleMerchantDetailActivity extends BaseActivity implements HandleBlurBitmapAsyncTask.BlurPicsCallBack, ISingleMerchantDetailView {

    @Bind(R.id.iv_collection)
    ImageView collectionIcon;
    @Bind(R.id.fl_shopdetail)
    FrameLayout shopDetailLayout;
    @Bind(R.id.fl_shopcategory)
    FrameLayout shopCategoryLayout;
    @Bind(R.id.fl_postage)
    FrameLayout postageLayout;
    /**
     * Replaced every time showGoods rebuilds the tabs; the previous adapter has its selection
     * cleared before the new one is built.
     */
    SingleMerchantTabBarAdapter tabBarAdapter;
    IndicatorViewPager indicatorViewPager;
    @Bind(R.id.tv_return_top)
    ThumbnailView goTopView;
    /**
     * Created on the first showCommodities call only; later calls merely notify it, so the grid
     * reflects later results only if the first list instance passed in is the one that gets
     * updated.
     */
    CommodityGridViewAdapter gridAdapter;

    /**
     * Set only when the intent carries a Merchant parcel; the shop-name tap prefers it over
     * shopData when building the chat greeting.
     */
    private Merchant merchant;

    /**
     * Null until showShopInfo receives data; the shop-detail and favourite taps both check it
     * before using it.
     */
    private ShopData shopData;
    /**
     * Kept so showLoading can tell whether a dialog is already on screen and hideLoading can
     * dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Current category filter: null means all commodities, a tab item click sets it, and selecting
     * pager page 0 clears it again.
     */
    String structureNo;

    /**
     * Null until showGoods runs; the category tap treats null as "not loaded yet" and an empty
     * list as "no categories".
     */
    private List<CommodityGoodsBean.DataEntity> goodsEntities;
    @Bind(R.id.iv_background)
    SimpleDraweeView backgroundView;
    private String intentMerchantNo;
    /**
     * Used by the postage tap; when it is empty, loadFeeInfo is requested and showFeeInfo stores
     * the number it returns.
     */
    private String goodsNo;
    /**
     * Passed to every presenter request. It stays null when the intent has neither extra, and in
     * that case parseIntent starts no load.
     */
    String merchantNo;
    /**
     * The list read by the grid's item click; it is fixed at the first showCommodities call,
     * together with the adapter.
     */
    List<CommodityBean> commodities;
    @Bind(R.id.rv_singlemerchant)
    GridView gridView;

    @Bind(R.id.pull_singlemerchant)
    PtrClassicFrameLayout pullRefresh;
    @Bind(R.id.tv_shopdetail)
    TextView shopDetailText;
    @Bind(R.id.tv_shopCategory)
    TextView shopCategoryText;
    @Bind(R.id.postage)
    TextView postageText;
    @Bind(R.id.tv_noGoods)
    NoDataReminder noGoodsView;
    @Bind(R.id.rl_title_left)
    RelativeLayout titleLeft;
    @Bind(R.id.rl_title_center)
    RelativeLayout titleCenter;
    @Bind(R.id.iv_title_center)
    ImageView chatIcon;
    @Bind(R.id.ll_shop_name)
    LinearLayout shopNameFrame;
    @Bind(R.id.tv_title_title)
    EnCipherTextView titleView;
    @Bind(R.id.ll_selector)
    LinearLayout selectorLayout;
    @Bind(R.id.tab_bar)
    ScrollIndicatorView tabBar;
    @Bind(R.id.view_pager)
    SViewPager viewPager;
    @Bind(R.id.ll_shopdetail)
    LinearLayout shopDetailFrame;
    @Bind(R.id.ll_shopcategory)
    LinearLayout shopCategoryFrame;
    @Bind(R.id.ll_shoppostage)
    LinearLayout shopPostageFrame;
    /**
     * A new instance is made per setupCategoryTabs call and shared with the tab adapter built in
     * the same call.
     */
    SingleMerchantDetailModelUtil modelUtil;
    //显示商铺是否停业
    @Bind(R.id.ll_stop_shop)
    LinearLayout shopStopFrame;
    @Bind(R.id.tv_stop_time)
    TextView stopTimeText;
    @Bind(R.id.ll_no_auth)
    LinearLayout noAuthFrame;
    @Bind(R.id.ll_shop_close)
    LinearLayout shopCloseFrame;
    @Bind(R.id.bt_goto_goods)
    Button gotoGoodsButton;
    @Bind(R.id.bt_goto_merchant)
    Button gotoMerchantButton;
    /**
     * Changed only through toggleSelector and the two direct resets in onClick, so it must match
     * selectorLayout's visibility.
     */
    boolean selectorShown = false;

    private boolean initialLoad = true;
    /**
     * Sent with structureNo on every commodity request: true after a category item is picked,
     * false after returning to page 0.
     */
    boolean categoryChecked = false;
    /**
     * Created with the activity on the main thread; used for the delayed hide of the go-top
     * button, and cleared in onDestroy.
     */
    Handler handler = new Handler();

    @Override
    protected Presenter createPresenter() {
        // Delegates to createDetailPresenter so the object is an ISingleMerchantDetailPresenter,
        // the type that every cast of presenter in this class assumes.
        return createDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind can find views, listeners
        // and tabs need the bound views, and parseIntent comes last because loading touches
        // pullRefresh and the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_singlemerchantdetail);
        ButterKnife.bind(this);
        // The base title bar is hidden; this layout supplies its own title row with back, chat and
        // shop-name views.
        findTitleHeaderBar().setVisibility(View.GONE);
        bindClickListeners();
        setupTabBar();
        parseIntent();
    }

    /**
     * A Merchant parcel wins over the "merchantNo" string: when both are present, the parcel's
     * merchantNo is used and the extra is only kept in intentMerchantNo.
     */
    private void parseIntent() {
        intentMerchantNo = getIntent().getStringExtra("merchantNo");
        Parcelable parcelableExtra = getIntent().getParcelableExtra("merchant");
        if (parcelableExtra != null && parcelableExtra instanceof Merchant) {
            merchant = (Merchant) parcelableExtra;
            merchantNo = merchant.merchantNo;
            loadMerchantData(merchant.merchantNo);
        } else if (!TextUtils.isEmpty(intentMerchantNo)) {
            merchantNo = intentMerchantNo;
            loadMerchantData(intentMerchantNo);
        }
    }

    /**
     * Only a non-empty pictureUrl changes the view when shopData is set; with an empty URL the
     * current image is left as it is.
     */
    private void loadShopBackground() {
        if (shopData != null) {
            if (!TextUtils.isEmpty(shopData.pictureUrl)) {
                // The blur post-processor is attached to the Fresco request, so the picture is
                // processed before the drawee displays it.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(shopData.pictureUrl))
                        .setPostprocessor(ImageBlurProcessor.getInstance()).build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).build();
                backgroundView.setController(controller);
            }
        } else {
            backgroundView.setImageResource(R.mipmap.login_bg);
        }
    }

    /**
     * Shows the loading dialog, installs the refresh and load-more handlers, then fires three
     * independent requests; each reply arrives through its own view callback in any order.
     */
    private void loadMerchantData(final String merchantNo) {
        showLoading();
        //上拉加载
        pullRefresh.setLoadMoreEnable(true);
        // Pull-to-refresh restarts the list with the same "0" argument as the first load, using
        // whatever filter is current when the pull happens.
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Load-more is re-enabled because removeLoadMoreView may have switched it off
                // after the last page.
                pullRefresh.setLoadMoreEnable(true);
                ((ISingleMerchantDetailPresenter) presenter).loadCommodities(merchantNo, structureNo, "0", categoryChecked);
            }
        });
        // Both handlers read the structureNo and categoryChecked fields when they fire rather than
        // at setup, so they follow the latest category choice.
        pullRefresh.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((ISingleMerchantDetailPresenter) presenter).loadMoreCommodities(merchantNo, structureNo, "0", categoryChecked);
            }
        });

        ((ISingleMerchantDetailPresenter) presenter).loadCommodities(merchantNo, structureNo, "0", categoryChecked);
        ((ISingleMerchantDetailPresenter) presenter).loadGoodsList(merchantNo);
        ((ISingleMerchantDetailPresenter) presenter).loadShopInfo(merchantNo);
    }

    /**
     * Protected so a subclass can supply a different presenter or model.
     */
    protected ISingleMerchantDetailPresenter createDetailPresenter() {
        return new SingleMerchantDetailPresenter(this, new SingleMerchantDetailModel());
    }

    /**
     * The activity itself is the click listener; onClick dispatches by view id.
     */
    private void bindClickListeners() {
        shopDetailLayout.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        shopCategoryLayout.setOnClickListener(this);
        postageLayout.setOnClickListener(this);
        shopNameFrame.setOnClickListener(this);
        gotoGoodsButton.setOnClickListener(this);
        gotoMerchantButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        goTopView.setOnClickListener(this);
        // On finger-up while the category panel is open, the panel is closed and the event
        // consumed so the tap does not also act on the grid; otherwise false lets the grid handle
        // the touch normally.
        this.gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (selectorShown) {
                        toggleSelector();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The same white colour is given for both states, so tab text does not change colour when
     * selected. The IndicatorViewPager is created here without an adapter; setupCategoryTabs
     * attaches one once categories arrive.
     */
    private void setupTabBar() {
        tabBar.setOnTransitionListener(new MyOnTransitionTextListener().setColorId(this, R.color.white, R.color.white));
        tabBar.setSplitAuto(false);
        tabBar.setAlpha(0.85f);

        viewPager.setAlpha(0.95f);
        indicatorViewPager = new IndicatorViewPager(tabBar, viewPager);
    }

    /**
     * Only the first file in the list is shown, resolved under Constants.APP_DIR; the null check
     * covers a callback arriving after unbind.
     */
    @Override
    public void onBlurred(List<WrapBlurFile> picList) {
        if (picList.size() > 0 && backgroundView != null) {
            File imgFile = new File(Constants.APP_DIR, picList.get(0).fileName);
            ImageLoader.getInstance().displayImage(Uri.fromFile(imgFile).toString(), backgroundView);
        }
    }

    /**
     * Every path ends by completing load-more and hiding the loading dialog, which also ends any
     * pull-to-refresh in progress.
     */
    @Override
    public void showCommodities(final List<CommodityBean> commodityList, boolean hasNext) {
        if (gridAdapter == null) {
            this.commodities = commodityList;
            gridAdapter = new CommodityGridViewAdapter(getContext(), commodityList);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions at or past the end of commodities are ignored.
                    if (position < commodities.size()) {
                        CommodityBean commodity = commodities.get(position);
                        if (!TextUtils.isEmpty(commodity.getGoodsNo())) {
                            // authFlag "0" asks the presenter for the buyer's authority instead of
                            // opening the goods, and the answer comes back in showAuthority; any
                            // other value opens the detail screen directly.
                            if ("0".equals(commodity.getAuthFlag())) {
                                ((ISingleMerchantDetailPresenter) presenter).loadAuthority(commodity.getGoodsNo(), "1");
                            } else {
                                Intent intent = new Intent(SingleMerchantDetailActivity.this, CommodityDetailActivity.class);
                                intent.putExtra("goodsNo", commodity.getGoodsNo());
                                // goodsType "1" adds postage=true to the detail intent, the same
                                // flag the postage row sends.
                                if ("1".equals(commodity.getGoodsType())) {
                                    intent.putExtra("postage", true);
                                }
                                // Any open CommodityDetailActivity is finished first through
                                // AppManager, so only the new one remains.
                                AppManager.finishActivity(CommodityDetailActivity.class);
                                startActivityForResult(intent, 9);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomout);
                            }
                        }
                    }
                }
            });
            //添加gridView的滚动监听
            if (pullRefresh.getGridViewHandler() != null) {
                // The go-top button is shown when the listener reports true and hidden when it
                // reports false.
                pullRefresh.getGridViewHandler().setOnScrollTopListener(new GridViewHandler.OnScrollTopListener() {
                    @Override
                    public void onScrollTop(boolean reachTop) {
                        if (reachTop) {
                            goTopView.setVisibility(View.VISIBLE);
                        } else {
                            goTopView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        pullRefresh.loadMoreComplete(true);
        hideLoading();
    }

    /**
     * Null-checked because the presenter can answer after unbind has cleared pullRefresh.
     */
    @Override
    public void onRefreshComplete() {
        if (pullRefresh != null) {
            pullRefresh.refreshComplete();
        }
    }

    @Override
    public void resetLoadMore() {
        if (pullRefresh != null) {
            pullRefresh.loadMoreComplete(true);
        }
    }

    @Override
    public void showShopInfo(ShopData data) {
        // The loading dialog is hidden and the favourite icon shown even when data is null, unless
        // the goods reply has already shown that this shop blacklists the buyer.
        hideLoading();
        if (noAuthFrame.getVisibility() != View.VISIBLE) {
            collectionIcon.setVisibility(View.VISIBLE);
        }
        // Null data leaves the title, background and icon image untouched.
        if (data != null) {
            this.shopData = data;
            // The shop-name frame is made visible and the background loaded only while the title
            // view is still bound.
            if (titleView != null) {
                titleView.setText(data.merchantName);
                shopNameFrame.setVisibility(View.VISIBLE);
                loadShopBackground();
            }
            // isFavorite "0" means collected and shows the checked icon, any other non-empty value
            // shows unchecked, and an empty value keeps the current icon.
            if (!TextUtils.isEmpty(data.isFavorite)) {
                if ("0".equals(data.isFavorite)) {
                    collectionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.collection_checked));
                } else {
                    collectionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.collection_unchecked));
                }
            }
        }
    }

    @Override
    public void showNoGoods(boolean hasData, boolean isCheckPostage) {
        if (hasData && noGoodsView != null) {
            noGoodsView.setVisibility(View.VISIBLE);
            noGoodsView.setFocusable(true);
            noGoodsView.setClickable(true);
            shopPostageFrame.setClickable(false);
            shopCategoryFrame.setClickable(false);
        }

        // isCheckPostage disables only the postage row and works independently of hasData.
        if (isCheckPostage && shopPostageFrame != null) {
            shopPostageFrame.setClickable(false);
        }
    }

    /**
     * Caches the category list for the category tap, then rebuilds the tabs from it.
     */
    @Override
    public void showGoods(final List<CommodityGoodsBean.DataEntity> entityData) {
        this.goodsEntities = entityData;
        setupCategoryTabs(entityData);
    }

    /**
     * Can run more than once, for example after a category tap triggers loadGoodsList again, so it
     * resets the old adapter before building a new one.
     */
    private void setupCategoryTabs(List<CommodityGoodsBean.DataEntity> entityData) {
        //清除提示选中状态
        if (tabBarAdapter != null) {
            tabBarAdapter.clearSelectedState();
        }
        modelUtil = new SingleMerchantDetailModelUtil();
        // The offscreen limit equals the number of category items, so with 5 items all 5 pages
        // stay alive instead of being rebuilt on swipe.
        List<CommodityGoodsBean.DataEntity> extentOfCategoryItems = modelUtil.getCategoryItems(entityData, null);
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(extentOfCategoryItems.size());
        }
        tabBarAdapter = new SingleMerchantTabBarAdapter(this, viewPager, entityData, extentOfCategoryItems, modelUtil);
        indicatorViewPager.setAdapter(tabBarAdapter);
        // Picking a category stores its structureNo, marks the filter active, restarts the list
        // from "0" and flips the panel, closing it when it was open.
        tabBarAdapter.setOnItemClickListener(new TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int provinceSlidePosition, CommodityGoodsBean.DataEntity parentItemData, int childSlidePosition) {
                //刷新界面，重新请求商品列表
                structureNo = parentItemData.getStructureNo();
                showLoading();
                categoryChecked = true;
                pullRefresh.setLoadMoreEnable(true);
                ((ISingleMerchantDetailPresenter) presenter).loadCommodities(merchantNo, parentItemData.getStructureNo(), "0", categoryChecked);
                toggleSelector();
            }
        });
        // Only page 0 is handled here: it drops the filter, reloads all commodities and clears the
        // highlighted selection; other pages trigger nothing in this listener.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (currentItem == 0) {
                    structureNo = null;
                    showLoading();
                    categoryChecked = false;
                    pullRefresh.setLoadMoreEnable(true);
                    ((ISingleMerchantDetailPresenter) presenter).loadCommodities(merchantNo, structureNo, "0", categoryChecked);
                    toggleSelector();
                    //清除已选中提示
                    tabBarAdapter.resetSelection();
                }
            }
        });

    }

    /**
     * Stores the number the postage tap uses, so a later tap opens the detail screen without
     * asking for fee info.
     */
    @Override
    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;

    }

    /**
     * Checked in order and only the first match applies. For example, with merchantStatus "1" and
     * blacklistFlag "1", only the closed overlay is shown.
     */
    @Override
    public void showCategoryCommodities(CategoryCommodityListBean data) {
        if (data != null) {
            if ("1".equals(data.merchantStatus)) {
                shopCloseFrame.setVisibility(View.VISIBLE);
                shopCloseFrame.setFocusable(true);
                shopCloseFrame.setClickable(true);
                postageLayout.setClickable(false);
                shopCategoryLayout.setClickable(false);
            } else if ("1".equals(data.operateStatus)) {//商铺停业
                shopStopFrame.setVisibility(View.VISIBLE);
                shopStopFrame.setFocusable(true);
                shopStopFrame.setClickable(true);
                // The two times are shown joined by a single "-".
                stopTimeText.setText(data.closeStartTime + "-" + data.closeEndTime);
                postageLayout.setClickable(false);
                shopCategoryLayout.setClickable(false);
            } else if ("1".equals(data.blacklistFlag)) {//黑名单用户无权限查看
                // For a blacklisted buyer the no-goods reminder gives way to the no-access
                // overlay, and every shop action is switched off.
                noGoodsView.setVisibility(View.INVISIBLE);
                noAuthFrame.setVisibility(View.VISIBLE);
                noAuthFrame.setFocusable(true);
                noAuthFrame.setClickable(true);
                //隐藏客服图标
                chatIcon.setVisibility(View.GONE);
                //不能进行与商品或店铺相关的操作
                postageLayout.setClickable(false);
                shopCategoryLayout.setClickable(false);
                shopDetailLayout.setClickable(false);
                shopNameFrame.setClickable(false);
                // showShopInfo checks noAuthFrame's visibility, so a later shop-info reply does
                // not bring this icon back.
                collectionIcon.setVisibility(View.INVISIBLE);
                pullRefresh.removeLoadMoreView(true);
            }
        }
    }

    /**
     * The dialog is shown first and then filled in; both level texts are the raw level values
     * prefixed with "V".
     */
    @Override
    public void showAuthority(AuthorityBean authorityBean){
        final PermissionDialog dialog = new PermissionDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(R.style.myDialogAnim);
        dialog.setAuthNeed(getString(R.string.permiss_text));
        dialog.setAuthNeedLevel("V"+authorityBean.getReadLevel());
        dialog.setAuthYourLevel("V"+ZJSJApplication.getInstance().getUserBean().memberLevel);
        try {
            // A non-negative number is formatted with the grouping pattern, a negative one shows
            // the integration_mention text, and an unparsable one leaves the quantity unset after
            // printing the stack trace.
            Double aDouble = Double.valueOf(authorityBean.getIntegralNum());
            if(aDouble >= 0){
                dialog.setAuthQuantity(StringUtils.formatNumber(aDouble,",###,##0.00"));
            }else {
                dialog.setAuthQuantity(getString(R.string.integration_mention));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Upgrading dismisses the dialog after opening the privileges page, while the rules link
        // leaves the dialog open for when the user comes back.
        dialog.setCallBack(new PermissionDialog.CallBack() {
            @Override
            public void onUpgrade() {
                Intent intent =new Intent(SingleMerchantDetailActivity.this,WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL+"/privileges.html?from=app");
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onRuleClick() {
                Intent intent =new Intent(SingleMerchantDetailActivity.this,WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL+"/levelRules.html?from=app&index=1");
                startActivity(intent);
            }
        });
    }

    /**
     * Null-checked for replies that arrive after unbind.
     */
    @Override
    public void showNoMoreData(boolean hasMore) {
        if(pullRefresh !=null){
            pullRefresh.setNoMoreData();
        }
    }

    /**
     * The same flag goes to removeLoadMoreView and, inverted, to setLoadMoreEnable, so true
     * switches load-more off and false switches it back on.
     */
    @Override
    public void removeLoadMoreView(boolean hasMore) {
        if (pullRefresh != null) {
            //设置是否显示底部
            pullRefresh.removeLoadMoreView(hasMore);
            //设置刷新是否可以执行
            pullRefresh.setLoadMoreEnable(!hasMore);
        }
    }

    /**
     * Only reachable after the favourite tap, which needs shopData to be non-null. The cached
     * isFavorite follows the same "0" = collected rule as showShopInfo, and a
     * MerchantCollectStatusEvent with the merchant number is posted on the default EventBus for
     * any subscriber.
     */
    @Override
    public void showCollectState(boolean isCollection) {
        if (isCollection) {
            showError(getString(R.string.collect_success));
            shopData.isFavorite = "0";
            collectionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.collection_checked));
            EventBus.getDefault().post(new MerchantCollectStatusEvent(shopData.merchantNo, true));
        } else {
            shopData.isFavorite = "1";
            collectionIcon.setImageDrawable(getResources().getDrawable(R.mipmap.collection_unchecked));
            EventBus.getDefault().post(new MerchantCollectStatusEvent(shopData.merchantNo, false));
        }
    }

    /**
     * Caches the goods number from the fee reply so later postage taps skip the request, then
     * opens the detail screen in postage mode exactly as the postage tap does.
     */
    @Override
    public void showFeeInfo(FeeInfoBean.FeeInfoData feeInfo) {
        hideLoading();
        goodsNo = feeInfo.goodsNo;

        Intent intent = new Intent(SingleMerchantDetailActivity.this, CommodityDetailActivity.class);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("postage", true);
        AppManager.finishActivity(CommodityDetailActivity.class);
        startActivityForResult(intent, 9);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomout);
    }

    /**
     * Creates and shows a new dialog only when none is showing, so repeated calls never stack
     * dialogs.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(SingleMerchantDetailActivity.this, null);
            loadingDialog.show();
        }
    }

    /**
     * Also ends pull-to-refresh, so every reply that hides loading stops the refresh indicator as
     * well.
     */
    @Override
    public void hideLoading() {
        if (pullRefresh != null) {
            pullRefresh.refreshComplete();
        }
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    /**
     * Empty or null messages produce no toast.
     */
    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_shopdetail://商店描述

                // The panel is closed directly rather than through toggleSelector, which would
                // open it if it were already closed.
                if (selectorShown) {
                    selectorShown = false;
                    selectorLayout.setVisibility(View.GONE);
                }

                // Without shopData, only the request is made; showShopInfo fills the views but
                // does not open the dialog, so it opens on a later tap.
                if (shopData != null) {
                    showShopDetailDialog(shopData);
                } else {
                    showLoading();
                    ((ISingleMerchantDetailPresenter) presenter).loadShopInfo(merchantNo);
                }

                break;
            case R.id.fl_shopcategory://商店分类
                // Null means the categories were never loaded, so they are requested; the reply
                // builds the tabs but does not open the panel.
                if (goodsEntities != null) {
                    if (goodsEntities.size() == 0) {
                        showError("暂无分类");
                        // Returning here has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }
                    toggleSelector();
                } else {
                    showLoading();
                    ((ISingleMerchantDetailPresenter) presenter).loadGoodsList(merchantNo);
                }
                break;
            case R.id.fl_postage://商店邮费
                if (selectorShown) {
                    selectorShown = false;
                    selectorLayout.setVisibility(View.GONE);
                }

                // With goodsNo known the detail screen opens at once; otherwise loadFeeInfo is
                // requested and showFeeInfo opens it when the reply arrives.
                if (!TextUtils.isEmpty(goodsNo)) {
                    Intent intent = new Intent(SingleMerchantDetailActivity.this, CommodityDetailActivity.class);
                    intent.putExtra("goodsNo", goodsNo);
                    intent.putExtra("postage", true);
                    AppManager.finishActivity(CommodityDetailActivity.class);
                    startActivityForResult(intent, 9);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomout);
                } else {
                    showLoading();
                    ((ISingleMerchantDetailPresenter) presenter).loadFeeInfo(merchantNo);
                }
                break;
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.ll_shop_name:

                // These locals shadow the merchantNo field. The intent's Merchant is preferred
                // over shopData, and any exception while building or starting the chat shows the
                // lack_params message instead.
                String merchantNo = null;
                String merchantName = null;
                if (merchant != null) {
                    merchantNo = merchant.merchantNo;
                    merchantName = merchant.merchantName;
                } else if (shopData != null) {
                    merchantNo = shopData.merchantNo;
                    merchantName = shopData.merchantName;
                }
                try {
                    startActivity(IMIntentUtils.createChatIntent(IMIntentUtils.buildMerchantGreeting(merchantNo, merchantName), this));
                } catch (Exception e) {
                    showError(ZJSJApplication.getInstance().getString(R.string.lack_params));
                    e.printStackTrace();
                }
                break;
            case R.id.iv_collection:
                // Without shop data there is no favourite state to change, so the tap is ignored.
                if (shopData == null) {
                    break;
                }
                // The loading dialog stays up until the presenter replies.
                showLoading();
                // "0" means collected, so false asks to unfollow.
                if ("0".equals(shopData.isFavorite)) {
                    ((ISingleMerchantDetailPresenter) presenter).setFollow(shopData.merchantNo, false);
                } else {
                    ((ISingleMerchantDetailPresenter) presenter).setFollow(shopData.merchantNo, true);
                }
                break;
            case R.id.bt_goto_goods:
                //跳转商品界面
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("INTENT_DATA", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;

            case R.id.bt_goto_merchant:
                finish();
                break;
            case R.id.tv_return_top:
                // The button is hidden 200 ms after the scroll starts; onDestroy removes the
                // pending runnable so it cannot run against an unbound view.
                gridView.smoothScrollToPosition(0);
                //消失按钮
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goTopView.setVisibility(View.INVISIBLE);
                    }
                },200);
                break;
            default:
                break;
        }

    }

    /**
     * The address is the province, city, county and detail strings joined with no separator, and
     * the stall number is prefixed with the shop_stallNo text.
     */
    private void showShopDetailDialog(ShopData data) {
        final ShopDetailDialog dialog = new ShopDetailDialog(getContext());
        dialog.setTitle(data.merchantName)
                .setStallNo(getString(R.string.shop_stallNo) + data.stallNo)
                .setAddress(data.provinceName + data.cityName + data.countyName + data.detailAddress)
                .setCategory(data.categoryName)
                .setPhone(data.mobilePhone)
                .setWeichat(data.wechatNo)
                .setDescription(data.description)
                .show(R.style.myDialogAnim);
        // Outside taps are ignored, so the callback's onClose is the way to dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCallBack(new ShopDetailDialog.CallBack() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
    }

    /**
     * bringToFront draws the panel above its siblings, such as the grid, while it is open.
     */
    final void toggleSelector() {
        if (!selectorShown) {
            this.selectorShown = true;
            this.selectorLayout.setVisibility(View.VISIBLE);
            this.selectorLayout.bringToFront();
        } else {
            this.selectorShown = false;
            this.selectorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending handler work is removed before unbind clears the fields it would touch.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Tells the tab transition listener which TextView inside each tab view to recolour: the one
     * with id category_text.
     */
    public class MyOnTransitionTextListener extends OnTransitionTextListener {

        @Override
        public TextView findCategoryText(View view, int position) {
            return (TextView) view.findViewById(R.id.category_text);
        }
    }
}
