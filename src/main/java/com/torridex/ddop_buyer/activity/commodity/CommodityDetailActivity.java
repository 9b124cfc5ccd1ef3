/*
 * Shows one commodity's details. onCreate binds views, applies the keyboard workaround, builds the
 * title bar, two stacked fragments and the sliding panel, then posts a load of the intent's
 * goodsNo to the presenter. The presenter answers through the ICommodityDetailView methods,
 * chiefly showDetails, which picks an expired, postage or normal layout and attaches only that
 * layout's listeners to onClick. Share, download and favorite clicks go through
 * checkAuthorityAndRun with action ids that showPermissionDialog maps to its wording, while
 * download callbacks drive the arrow button. Keyboard callbacks gate touches through touchEnabled
 * and scroll a focused SKU field into view.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.base.AndroidBug5497Workaround;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.ShareLinkBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WindowImageListBean;
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.fragment.commodity.CommodityIntroFragment;
import com.torridex.ddop_buyer.fragment.commodity.CommodityPicFragment;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.ICommodityDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityDetailView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.UmengUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.ArrowDownloadButton;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;
import com.torridex.ddop_buyer.widget.CircleIndicator;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;
import com.torridex.ddop_buyer.widget.TitleHeaderBar;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnClickL;
import com.torridex.ddop_buyer.widget.dialog.PermissionDialog;
import com.torridex.ddop_buyer.widget.dialog.ShareDialog;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;
import com.torridex.ddop_buyer.widget.slidebottompanel.DarkImageView;
import com.torridex.ddop_buyer.widget.slidebottompanel.DarkTextView;
import com.torridex.ddop_buyer.widget.slidebottompanel.ObservableScrollView;
import com.torridex.ddop_buyer.widget.slidebottompanel.ScrollViewListener;
import com.torridex.ddop_buyer.widget.slidebottompanel.SlideBottomPanel;
import com.torridex.ddop_buyer.widget.verticalslide.CustScrollView;
import com.torridex.ddop_buyer.widget.verticalslide.DragLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.ViewPagerActivity;

/**
 * 商品详情页
 */
public class CommodityDetailActivity extends BaseActivity implements AndroidBug5497Workaround.AfterKeyboardHideLayoutListener, AndroidBug5497Workaround.KeyboardState, DownloadListener, ICommodityDetailView, SingleAddAndSubView.OnSkuClickListener, ScrollViewListener {
    /**
     * Delay between switching the drag layout back to index 1 and calling onBackPressed in
     * backToTop, in milliseconds.
     */
    private static final long BACK_DELAY_MS = 300;
    /**
     * Request code for the full-screen photo viewer that WindowAdapter opens. onActivityResult has
     * a case only for 17, so a result under this code passes only through UmengUtils.
     */
    public static final int REQUEST_PHOTO = 0x01;
    @Bind(R.id.first)
    FrameLayout firstContainer;
    @Bind(R.id.second)
    FrameLayout secondContainer;
    @Bind(R.id.draglayout)
    DragLayout dragLayout;
    @Bind(R.id.sbv)
    SlideBottomPanel slidePanel;
    @Bind(R.id.arrow_download_button)
    ArrowDownloadButton downloadButton;
    @Bind(R.id.aixin)
    DarkImageView favoriteButton;
    @Bind(R.id.tv_order_balance)
    TextView inquiredOrderView;
    @Bind(R.id.tv_choose_commodity)
    TextView chooseCommodityView;
    @Bind(R.id.tv_browser_merchant)
    TextView browserMerchantView;
    @Bind(R.id.title_header)
    TitleHeaderBar titleBar;
    /**
     * Taken from titleBar in initTitleAndFragments and handed to slidePanel as an observed view in
     * initPanelListeners. It must therefore be set before initPanelListeners runs.
     */
    private DarkTextView titleTextView;

    @Bind(R.id.rl_window)
    RelativeLayout windowLayout;
    @Bind(R.id.vp)
    ViewPager viewPager;
    /**
     * Replaced on every showWindowImages call that has images: the old indicator is removed from
     * windowLayout before a new one is added.
     */
    CircleIndicator circleIndicator;
    @Bind(R.id.ll_expire_commodity)
    LinearLayout expireLayout;
    @Bind(R.id.sv_postage_view)
    LinearLayout postageLayout;
    @Bind(R.id.fl_intro_postage_amount)
    BGAFlowLayout postageFlowLayout;
    @Bind(R.id.tv_postage_price)
    EnCipherTextView postagePriceView;
    @Bind(R.id.tv_postage_cart_count)
    EnCipherTextView postageCartCountView;
    @Bind(R.id.tv_postage_title)
    TextView postageTitleView;
    @Bind(R.id.tv_add_cart)
    TextView postageAddCartView;
    @Bind(R.id.rl_go_shoppingcart)
    RelativeLayout goShoppingCartView;
    @Bind(R.id.ll_inquired_order)
    RelativeLayout containerView;
    /**
     * Read through get() on the share, download, favorite, detail and keyboard paths.
     * introFragment's selected position chooses which entry of goodsList those paths act on.
     */
    WeakReference<CommodityIntroFragment> introFragment;
    WeakReference<CommodityPicFragment> picFragment;
    /**
     * Holds favoriteButton then downloadButton, built in initTopMargins. The order sets the
     * open-animation delay, and the list is passed to slidePanel as its observed views.
     */
    ArrayList<View> floatViews;
    @Bind(R.id.v_intro_divider)
    View introDividerView;

    @Bind(R.id.tv_total_amount)
    TextView alreadyBuyAmountView;
    @Bind(R.id.tv_total_price)
    TextView totalPriceView;
    /**
     * Open-animation length and per-view delay. With two float views, the second starts 100 ms
     * after the first and both run for 400 ms.
     */
    long animDuration = 400;
    long animStagger = 100;
    /**
     * Set false when the keyboard reports closed and true again in onAfterKeyboardHide. While
     * false, dispatchTouchEvent sends events only to the title bar.
     */
    private boolean touchEnabled = true;
    private ImageView backIcon;

    /**
     * Null until showDetails stores the presenter's list. While null, dispatchTouchEvent blocks
     * the page, and the favorite click indexes into it.
     */
    private List<CommodityDetail> goodsList;
    private Dialog loadingDialog;
    ShareDialog shareDialog;
    PermissionDialog permissionDialog;
    DownloadTipDialog downloadTipDialog;
    TipDialog tipDialog;
    private boolean animating;
    private boolean buyStateCached;
    private boolean buyButtonActive;

    /**
     * Kept index-for-index with windowImageViews by showWindowImages. It is sent whole to the
     * photo viewer so the tapped index opens the matching URL.
     */
    ArrayList<String> photoUrls = new ArrayList<>();
    private float imageRatio = 0.66F;
    /**
     * Page views for WindowAdapter, built in showWindowImages. The adapter reads this outer list
     * directly, so a later showWindowImages call changes what an older adapter sees.
     */
    private ArrayList<ImageView> windowImageViews;
    /**
     * Taken from the application in onCreate and set to null in onDestroy. Download calls after
     * onDestroy would hit the null.
     */
    DownloadManager downloadManager;

    /**
     * Delegates to createDetailPresenter, which is protected so a subclass can return another
     * ICommodityDetailPresenter. The casts to ICommodityDetailPresenter throughout rely on that
     * type.
     */
    @Override
    protected Presenter createPresenter() {
        return createDetailPresenter();
    }

    protected ICommodityDetailPresenter createDetailPresenter() {
        return CommodityDetailPresenter.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // The "postage" extra only matters below KitKat, where it skips the keyboard workaround.
        // From KitKat up, the workaround is always applied.
        final boolean postage = getIntent().getBooleanExtra("postage", false);
        // Below KitKat, three overlaid views are shifted up by the status bar height. From KitKat
        // up, initTopMargins adds that height to the float buttons' margin instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!postage) {
                AndroidBug5497Workaround.assistActivity(this);
            }
            final int statusBarHeight = WindowUtils.getStatusBarHeight(this);
            //根据statusBar高度调整坐标,若存在statusBar,在初始坐标上-statusBarHeight
            ViewHelper.setTranslationY(containerView, ViewHelper.getTranslationY(containerView) - statusBarHeight);
            ViewHelper.setTranslationY(slidePanel, ViewHelper.getTranslationY(slidePanel) - statusBarHeight);
            ViewHelper.setTranslationY(introDividerView, ViewHelper.getTranslationY(introDividerView) - statusBarHeight);
        } else {
            AndroidBug5497Workaround.assistActivity(this);
        }

        downloadManager = ZJSJApplication.getInstance().getDownloadManager();
        // Hides the bar returned by findTitleHeaderBar. The header this page drives is titleBar.
        findTitleHeaderBar().setVisibility(View.GONE);
        if (WindowUtils.isTranslucentSupported()) {
            WindowUtils.setTranslucentStatus(this);
        }
        // initTitleAndFragments must precede initPanelListeners, which reads titleTextView, and
        // initTopMargins must precede it because it fills floatViews.
        initTitleAndFragments();
        initTopMargins();
        initPanelListeners();
        final String goodsNo = getIntent().getStringExtra("goodsNo");
        if (!TextUtils.isEmpty(goodsNo)) {
            // The load runs 200 ms later on this page's uiHandler, and onDestroy removes it if the
            // activity goes first. Without a goodsNo nothing is loaded, goodsList stays null and
            // only the title bar takes touches.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ICommodityDetailPresenter) presenter).loadDetail(goodsNo);
                }
            }, 200);
        }
    }

    /**
     * baseTopMargin is the resting top margin of both float buttons. currentTopMargin follows
     * panel drags and is kept from going below it.
     */
    int baseTopMargin;
    int currentTopMargin;

    private void initTopMargins() {
        floatViews = new ArrayList<>();
        floatViews.add(favoriteButton);
        floatViews.add(downloadButton);
        final int iconHeight = getResources().getDimensionPixelSize(R.dimen.icon_height);
        RelativeLayout.LayoutParams downloadParams = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
        RelativeLayout.LayoutParams aixinParams = (RelativeLayout.LayoutParams) favoriteButton.getLayoutParams();
        final int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int statusBarHeight = WindowUtils.getStatusBarHeight(this);
            // Centers the icon in the title bar and drops it below the status bar. For example, a
            // title bar of 144 px, an icon of 96 px and a status bar of 72 px give (144 - 96) / 2
            // + 72 = 96.
            baseTopMargin = (dimensionPixelSize - iconHeight) / 2 + statusBarHeight;
            currentTopMargin = baseTopMargin;
        } else {
            baseTopMargin = (dimensionPixelSize - iconHeight) / 2;
            currentTopMargin = baseTopMargin;
        }
        downloadParams.topMargin = baseTopMargin;
        aixinParams.topMargin = baseTopMargin;
        downloadButton.setLayoutParams(downloadParams);
        favoriteButton.setLayoutParams(aixinParams);

    }

    /**
     * Links the panel's drag to the two float buttons: dragging fades them, opening animates them
     * in, closing hides them. The title bar's left view is swapped on open and close.
     */
    private void initPanelListeners() {
        slidePanel.setOnSBPDragListener(new SlideBottomPanel.OnSBPDragListener() {
            @Override
            public void onDragMove(int inc) {
                for (View floatView : floatViews) {
                    if (floatView instanceof DarkImageView) {
                        ((DarkImageView) floatView).fadeDisplay(inc);
                        //上边距不低于初始值
                        currentTopMargin += inc;
                        // Clamps at the resting margin. With base 96, current 100 and inc -10,
                        // current becomes 90, is reset to 96 and inc becomes 0, so the remaining
                        // float view fades by 0 for this step.
                        if (currentTopMargin < baseTopMargin) {
                            currentTopMargin = baseTopMargin;
                            inc = baseTopMargin - currentTopMargin;
                        }
                    } else if (floatView instanceof ArrowDownloadButton) {
                        ((ArrowDownloadButton) floatView).fadeDisplay(inc);
                        currentTopMargin += inc;
                        if (currentTopMargin < baseTopMargin) {
                            currentTopMargin = baseTopMargin;
                            inc = baseTopMargin - currentTopMargin;
                        }
                    }
                }
                LogUtil.debug("DragLayout interceptTouch", "panel Y move" + inc);
            }


            @Override
            public void onDragOpen(float current) {
                containerView.getMeasuredHeight();
                int[] parentLocations = new int[2];
                containerView.getLocationOnScreen(parentLocations);
                for (int i = 0; i < floatViews.size(); i++) {
                    final View view = floatViews.get(i);
                    ViewHelper.getY(view);
                    // Keyframes relative to the resting margin. With base 96, Y goes 186, 96, 46,
                    // 106 and settles at 96: it drops in from below, overshoots upward and bounces
                    // back.
                    ValueAnimator animator = ValueAnimator.ofFloat(baseTopMargin + 90, baseTopMargin, baseTopMargin - 50, baseTopMargin + 10, baseTopMargin);
                    animator.setDuration(animDuration);
                    animator.setTarget(view);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // Staggers the views by index: index 0 starts at once and index 1 after
                    // animStagger ms.
                    animator.setStartDelay(animStagger * i);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            ViewHelper.setY(view, value);
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Views are made visible only when their animation starts, because
                            // onDragClose left them INVISIBLE. A view delayed by the stagger stays
                            // hidden until its turn.
                            if (view instanceof DarkImageView) {
                                ((DarkImageView) view).fade(true);
                                view.setVisibility(View.VISIBLE);
                                animating = true;
                            } else if (view instanceof ArrowDownloadButton) {
                                ((ArrowDownloadButton) view).fade(true);
                                view.setVisibility(View.VISIBLE);
                                animating = true;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
                titleBar.setCustomizedLeftView(backIcon);
            }

            @Override
            public void onDragClose(float current) {
                for (View floatView : floatViews) {
                    floatView.setVisibility(View.INVISIBLE);
                }
                titleBar.removeCustomizedLeftView(backIcon);
            }
        });
        slidePanel.setObeseverOtherView(titleTextView);
        slidePanel.setObeseverViews(floatViews.toArray(new View[floatViews.size()]));
    }

    /**
     * Creates the back icon used by the panel callbacks, wires the title bar's left and right
     * actions, adds both fragments and sets what happens when the drag layout reaches its next
     * page.
     */
    private void initTitleAndFragments() {
        backIcon = new ImageView(this);
        backIcon.setImageResource(R.mipmap.fanhuibai);
        titleBar.setTitle(getString(R.string.commodity_detail));
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleTextView = titleBar.getTitleTextView();
        // 分享：权限检查(动作"3")通过后取分享链接
        titleBar.setCustomizedRightString("分享");
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ICommodityDetailPresenter) presenter).checkAuthorityAndRun("3", introFragment.get().getSelectedPosition());
            }
        });
        // The fields hold both fragments only through WeakReference: the locals keep them until
        // the fragment manager holds them, which the later get() calls rely on.
        CommodityIntroFragment intro = new CommodityIntroFragment();
        CommodityPicFragment pic = new CommodityPicFragment();
        introFragment = new WeakReference<>(intro);
        picFragment = new WeakReference<CommodityPicFragment>(pic);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.first, intro, introFragment.getClass().getSimpleName())
                .add(R.id.second, pic, picFragment.getClass().getSimpleName())
                .commit();
        dragLayout = ((DragLayout) findViewById(R.id.draglayout));
        dragLayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {

            @Override
            public void onDragNext() {
                slidePanel.setForbidOnLayout(false);
                slidePanel.setSkuOnLayout(false);
                picFragment.get().setupPagerAdapter();
                slidePanel.requestLayout();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((ICommodityDetailPresenter) presenter).showDetails(new ArrayList<CommodityDetail>());
        // The shown details are replaced with an empty list, then the new intent's goods number
        // is loaded again.
        final String goodsNo = intent.getStringExtra("goodsNo");
        if (!TextUtils.isEmpty(goodsNo)) {
            ((ICommodityDetailPresenter) presenter).reloadDetail(goodsNo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        // The keyboard listeners are set through static calls, so nulling them here keeps the
        // workaround from calling a destroyed page.
        AndroidBug5497Workaround.setKeyboardStateListener(null);
        AndroidBug5497Workaround.setAfterKeyboardHideListener(null);
        UIUtils.dismissDialog(permissionDialog);
        // Passing null removes every pending runnable of this page.
        uiHandler.removeCallbacksAndMessages(null);
        downloadManager = null;
    }

    /**
     * One per page, so a page that closes drops only its own pending runnables, not those of the
     * detail page opened after it.
     */
    private Handler uiHandler = new Handler();

    @Override
    public void onBackPressed() {
        if (slidePanel.isPanelShowing()) {
            slidePanel.returnTop();
            slidePanel.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches the drag layout to index 1, then presses back after BACK_DELAY_MS. That press
     * closes the panel if it is showing, otherwise it leaves the page.
     */
    public void backToTop() {
        dragLayout.setIndex(1);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, BACK_DELAY_MS);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (goodsList == null || !touchEnabled) {
            titleBar.dispatchTouchEvent(motionEvent);
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public SlideBottomPanel getSlideBottomPanel() {
        return slidePanel;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_balance:
                // Nothing happens when the presenter has no inquire list. Otherwise each entry is
                // converted to a Parcelable with PG and sent along with a chat intent built from
                // the same list.
                List<InquireInfo> list = ((ICommodityDetailPresenter) presenter).getInquireList();
                if (list != null) {
                    ArrayList toParceList = new ArrayList<>();
                    for (InquireInfo inquireInfo : list) {
                        toParceList.add(PG.convertParcelable(inquireInfo));
                    }
                    Intent intent;
                    try {
                        intent = IMIntentUtils.createChatIntent(IMIntentUtils
                                .buildInquireMessage(list), this);
                        intent.putParcelableArrayListExtra("inquire", toParceList);
                        // Request code 17 is matched in onActivityResult, where result 13 finishes
                        // this page too.
                        startActivityForResult(intent, 17);
                    } catch (Exception e) {
                        showShortToast("数据解析异常");
                    }

                }
                break;
            case R.id.arrow_download_button:
                // Resets the arrow before the check. Action "2" is the one showPermissionDialog
                // maps to download wording.
                downloadButton.reset();
                ((ICommodityDetailPresenter) presenter).checkAuthorityAndRun("2", introFragment.get().getSelectedPosition());
                break;
            case R.id.aixin:
                // In this code an isFavorite of "1" sends action "4", which showPermissionDialog
                // words as a collect permission. Any other value goes to cancelCollection.
                // showDetails shows the filled heart for "0".
                if (TextUtils.equals(goodsList.get(introFragment.get().getSelectedPosition()).getIsFavorite(), "1")) {
                    ((ICommodityDetailPresenter) presenter).checkAuthorityAndRun("4", introFragment.get().getSelectedPosition());
                } else {
                    ((ICommodityDetailPresenter) presenter).cancelCollection(introFragment.get().getSelectedPosition());
                }
                break;
            case R.id.rl_go_shoppingcart:
                startActivity(new Intent(this, ShoppingCarActivity.class));
                break;
            case R.id.tv_add_cart:
                ((ICommodityDetailPresenter) presenter).addToCart();
                break;
            case R.id.tv_choose_commodity:
                // The tab index is posted before every screen above the main one is finished, so the
                // event is sent before this page closes.
                EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_COMMODITY));
                AppManager.returnToMain();
                break;
            case R.id.tv_browser_merchant:
                EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_MERCHANT));
                AppManager.returnToMain();
                break;
        }
    }

    @Override
    public void onSKUClick(SkuListBean skuListBean, int countChanged, int count) {
        ((ICommodityDetailPresenter) presenter).changeSkuCount(skuListBean, countChanged);
    }

    @Override
    public void resetDownloadButton() {
        if (downloadButton != null) {
            downloadButton.reset();
        }
    }

    @Override
    public void showDetails(List<CommodityDetail> lis) {
        this.goodsList = lis;
        // lis must have an entry at the selected position. An empty list makes get throw before
        // any layout is chosen.
        if (!TextUtils.isEmpty(lis.get(introFragment.get().getSelectedPosition()).getGoodsStatus()) && !TextUtils.equals(lis.get(introFragment.get().getSelectedPosition()).getGoodsStatus(), "2")) {
            expireLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.mention));
            slidePanel.setmPostageIsShowing(true);
            chooseCommodityView.setOnClickListener(this);
            browserMerchantView.setOnClickListener(this);
        } else if (!TextUtils.isEmpty(lis.get(introFragment.get().getSelectedPosition()).getGoodsType()) && TextUtils.equals(lis.get(introFragment.get().getSelectedPosition()).getGoodsType(), "1")) {
            postageLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.marchent_postage));
            slidePanel.setmPostageIsShowing(true);
            postageAddCartView.setOnClickListener(this);
            goShoppingCartView.setOnClickListener(this);
            postageTitleView.setText(lis.get(introFragment.get().getSelectedPosition()).getGoodsName());
            postagePriceView.setText(String.valueOf(lis.get(introFragment.get().getSelectedPosition()).getPrice()));
            ((ICommodityDetailPresenter) presenter).loadCartCount();
            // Adds one SingleAddAndSubView per SKU to the flow layout, each reporting changes to
            // onSKUClick. A null SKU list adds none.
            if (lis.get(introFragment.get().getSelectedPosition()).getSkuList() != null) {
                List<SkuListBean> skuList = lis.get(introFragment.get().getSelectedPosition()).getSkuList();
                for (int i = 0; i < skuList.size(); i++) {
                    SingleAddAndSubView singleAddAndSubView = new
                            SingleAddAndSubView(getContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                            .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 12 dp converted to pixels, used as top and right padding so neighbouring SKU
                    // views keep a gap in the flow layout.
                    int margin = DataTools.dpToPx(getContext(), 12);
                    singleAddAndSubView.setLayoutParams(layoutParams);
                    singleAddAndSubView.setSkuBean(skuList.get(i));
                    singleAddAndSubView.setOnChangeListener(this);
                    singleAddAndSubView.setPadding(0, margin, margin, 0);
                    singleAddAndSubView.setSkuStock(10);
                    postageFlowLayout.addView(singleAddAndSubView);

                }
            }
            slidePanel.setLoadInfoSuccess(true);
            // In postage mode, only the keyboard state listener is set, and only from KitKat up.
            // onAfterKeyboardHide is not registered in this mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AndroidBug5497Workaround.setKeyboardStateListener(this);
            }
        } else {//普通模式
            // Reattaches this page as the listener of any download already under way for every
            // goods number in the list, so progress of a download started earlier drives the arrow
            // here.
            if (goodsList != null) {
                for (CommodityDetail commodityDetail : goodsList) {
                    // Each goods number can have two tasks, keyed with "0" and "1" through
                    // FileHelper.getDownloadKey. Each one found is bound separately.
                    String fileName = FileHelper.getDownloadKey(commodityDetail.getGoodsNo(), "0");
                    final String zidz = FileHelper.getDownloadKey(commodityDetail.getGoodsNo(), "1");
                    DownloadTask task = downloadManager.getTask(fileName);
                    DownloadTask ptask = downloadManager.getTask(zidz);
                    if (task != null) {
                        downloadManager.bindListener(task, this);
                    }
                    if (ptask != null) {
                        downloadManager.bindListener(ptask, this);
                    }
                }
            }
            //小图列表
            showWindowImages(lis, 0);
            alreadyBuyAmountView.setText("0");
            inquiredOrderView.setOnClickListener(this);
            // An isFavorite of "0" shows the filled heart. Any other value leaves the current
            // background unchanged.
            if (TextUtils.equals("0", lis.get(0).getIsFavorite())) {
                setFavorite(true);
            }
            favoriteButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            slidePanel.setLoadInfoSuccess(true);
            AndroidBug5497Workaround.setKeyboardStateListener(this);
            AndroidBug5497Workaround.setAfterKeyboardHideListener(this);
        }
    }

    public void showWindowImages(List<CommodityDetail> lis, int selectedPosition) {
        // Builds one page view and one URL per window image, then sets a fresh adapter and
        // indicator. With no images, it sets an empty adapter and clears windowLayout.
        List<WindowImageListBean> imgList = lis.get(selectedPosition).getWindowImageList();
        if (imgList != null && imgList.size() > 0) {
            // The first call creates the list. Later calls clear both it and photoUrls so the two
            // stay the same length.
            if (windowImageViews == null) {
                windowImageViews = new ArrayList<>();
            } else {
                windowImageViews.clear();
                photoUrls.clear();
            }
            for (int i = 0; i < imgList.size(); i++) {
                WindowImageListBean windowImageListBean = imgList.get(i);
                View view = View.inflate(this, R.layout.item_image, null);
                // The cast requires R.layout.item_image's root to be a SimpleDraweeView. Any other
                // root class throws here.
                windowImageViews.add((SimpleDraweeView) view);
                String picUrl = windowImageListBean.getPicUrl();
                photoUrls.add(picUrl);
            }
            viewPager.setAdapter(new WindowAdapter(imgList));
            // Removes the previous indicator before adding a new one, so repeated calls don't
            // stack indicators.
            windowLayout.removeView(circleIndicator);
            circleIndicator = new CircleIndicator(this);
            circleIndicator.setIndicatorLayoutGravity(CircleIndicator.Gravity.CENTER);
            circleIndicator.setIndicatorBackground(Color.WHITE);
            circleIndicator.setIndicatorSelectedBackground(Color.WHITE);
            // Screens wider than 1080 px get radius 12 and others radius 9, so dots stay similar
            // in size at higher density.
            if (WindowUtils.getScreenWidth(getApplicationContext()) > 1080) {
                circleIndicator.setIndicatorRadius(12);
            } else {
                circleIndicator.setIndicatorRadius(9);
            }
            circleIndicator.setIndicatorMargin(WindowUtils.dip2px(this, 7));
            circleIndicator.setIndicatorMode(CircleIndicator.Mode.OUTSIDE);
            circleIndicator.setIndicatorStroke(true);

            windowLayout.addView(circleIndicator);
            circleIndicator.setViewPager(viewPager);
            // The indicator is 100 px tall, pinned to windowLayout's bottom with a 5 dp margin,
            // over the pager.
            RelativeLayout.LayoutParams lp_vpIndicator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            lp_vpIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp_vpIndicator.bottomMargin = WindowUtils.dip2px
                    (this, 5f);
            circleIndicator.setLayoutParams(lp_vpIndicator);
        } else {
            // WindowAdapter turns null into an empty list, so the pager shows zero pages.
            viewPager.setAdapter(new WindowAdapter(null));
            windowLayout.removeAllViews();

        }
    }

    public void showCartCount(int quantity) {
        // Negative quantities leave the badge unchanged. Zero is written but the badge is made
        // INVISIBLE, keeping its space, and any positive count shows it.
        if (quantity >= 0) {

            postageCartCountView.setText(String.valueOf(quantity));
            if (quantity > 0) {
                postageCartCountView.setVisibility(View.VISIBLE);
            } else {
                postageCartCountView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void showDetailInfo(String quantity, String price, boolean sold) {
        alreadyBuyAmountView.setText(quantity);
        totalPriceView.setText(price);
        updateBuyButton(true);
    }

    private void updateBuyButton(boolean enabled) {
        // Returns early only when enabled equals buyStateCached. Otherwise the inquire button gets
        // the black selector and is enabled.
        if (buyStateCached == enabled) {
            return;
        }
        buyButtonActive = false;
        inquiredOrderView.setBackgroundResource(R.drawable.selector_black_btn_noradius);
        inquiredOrderView.setEnabled(true);
    }

    public void setFavorite(boolean isLike) {
        // The two heart images stand for on and off. invalidate forces a redraw with the new
        // background.
        if (isLike) {
            favoriteButton.setBackgroundResource(R.mipmap.aixinbai);
        } else {
            favoriteButton.setBackgroundResource(R.mipmap.aixinbai_uncheck);
        }
        favoriteButton.invalidate();
    }

    public void showShareDialog(ShareLinkBean obj) {
        // A null link only shows the no-content message. Otherwise the panel is closed first so
        // the dialog appears over the top page.
        if (obj == null) {
            showError(getString(R.string.no_share_content));
        } else {
            final String imgUrl = obj.getImgUrl();
            final String shareUrl = obj.getShareUrl();
            final String title = obj.getTitle();
            if (slidePanel.isPanelShowing()) {
                slidePanel.returnTop();
                slidePanel.hide();
            }
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }
            shareDialog.show(R.style.AnimBottom);
            shareDialog.setCanceledOnTouchOutside(true);
            // The listener is replaced on every call, so the buttons share the title, URL and
            // image of the latest link. A failed share keeps the dialog open.
            shareDialog.setShareClickListener(new ShareDialog.ShareClickListener() {
                @Override
                public void onWechatFriend() {
                    UmengUtils.share(CommodityDetailActivity.this, title, shareUrl, SHARE_MEDIA.WEIXIN, imgUrl, new UmengUtils.ShareResultCallBack() {
                        @Override
                        public void onShareResult(boolean b, boolean isLogOut) {
                            if (b) {
                                UIUtils.dismissDialog(shareDialog);
                                showError(getString(R.string.share_success));
                            } else {
                                showError("分享失败");
                            }
                        }
                    });
                }

                @Override
                public void onWechatCircle() {
                    UmengUtils.share(CommodityDetailActivity.this, title, shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE, imgUrl, new UmengUtils.ShareResultCallBack() {
                        @Override
                        public void onShareResult(boolean b, boolean isLogOut) {
                            if (b) {
                                showError(getString(R.string.share_success));
                                UIUtils.dismissDialog(shareDialog);
                            } else {
                                showError("分享失败");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * UmengUtils gets every result first so share callbacks complete. Then request 17 with result
     * 13 hands 13 to the caller and closes this page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengUtils.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                //询价会话返回
                if (resultCode == 13) {
                    setResult(13);
                    this.finish();
                }
                break;
        }
    }

    public void showPermissionDialog(AuthorityBean obj, String actionId) {
        // The dialog is created once and reused, and it is shown before its text is filled.
        // Touching outside does not close it.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show(R.style.myDialogAnim);

        String currentLevel = obj.getCurrentLevel();
        String integralNum = obj.getIntegralNum();
        String readLevel = obj.getReadLevel();
        int actionType = -1;
        // Maps the action id to a wording index: "3" to share, "2" to download, "4" to collect.
        // Any other id leaves -1, and the need text from the last call stays.
        switch (actionId) {
            case "3":
                actionType = 0;
                break;
            case "2":
                actionType = 1;
                break;
            case "4":
                actionType = 2;
                break;
        }
        switch (actionType) {
            case 0:
                permissionDialog.setAuthNeed(getString(R.string.share_auth_mention));
                break;
            case 1:
                permissionDialog.setAuthNeed(getString(R.string.download_auth_mention));
                break;
            case 2:
                permissionDialog.setAuthNeed(getString(R.string.collect_auth_mention));
                break;
        }
        // An integralNum of "1234.5" shows as "1,234.50". A negative value shows the integration
        // message, and text that doesn't parse leaves the quantity unchanged.
        try {
            Double aDouble = Double.valueOf(integralNum);
            if (aDouble >= 0) {
                permissionDialog.setAuthQuantity(StringUtils.formatNumber(aDouble, ",###,##0.00"));
            } else {
                permissionDialog.setAuthQuantity(getString(R.string.integration_mention));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Levels are shown with a "V" prefix, so a readLevel of "3" reads "V3".
        permissionDialog.setAuthNeedLevel("V" + readLevel);
        permissionDialog.setAuthYourLevel("V" + currentLevel);
        permissionDialog.setCallBack(new PermissionDialog.CallBack() {
            @Override
            public void onUpgrade() {
                Intent intent = new Intent(CommodityDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                startActivity(intent);
                permissionDialog.dismiss();
            }

            @Override
            public void onRuleClick() {
                Intent intent = new Intent(CommodityDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL + "/levelRules.html?from=app&index=1");
                startActivity(intent);
            }
        });
    }

    public void showDownloadTip(String code, String objStr) {
        // Code "120" shows a tip whose button opens PayToDownloadActivity. Code "107" shows a
        // plain tip with the cannot-download title, and any other code shows nothing.
        if (TextUtils.equals("120", code)) {
            if (downloadTipDialog == null) {
                downloadTipDialog = new DownloadTipDialog(this);
            }
            downloadTipDialog.show(R.style.myDialogAnim);
            downloadTipDialog.setTipText(objStr);
            downloadTipDialog.setTitleText(getString(R.string.mention));
            downloadTipDialog.setOnBtnClickListener(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                }
            });
        } else if (TextUtils.equals("107", code)) {
            if (tipDialog == null) {
                tipDialog = new TipDialog(this);
            }
            tipDialog.show(R.style.myDialogAnim);
            tipDialog.setMessageText(objStr);
            tipDialog.setTitleText(getString(R.string.cannot_download));

        }
    }

    public void startDownload(DownloadTask task) {
        // Hands the task to the shared manager with this page as its listener, so the onDownload
        // callbacks below follow its progress.
        downloadManager.addTask(task, this);
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        showError(getString(R.string.download_start_mention));
        resetDownloadButton();

        introFragment.get().onDownloadStart();
        if (downloadButton != null) {
            downloadButton.startAnimating();
        }
    }

    @Override
    public void onDownloadProgress(DownloadTask task, long downloadedBytes, long totalBytes) {
        // Runs on every progress report. The arrow starts animating only if it is neither
        // animating nor loading, which covers a task reattached in showDetails that never sent a
        // start.
        introFragment.get().setDownloading(true);
        if (downloadButton == null
                || (!downloadButton.isAnimating() && !downloadButton.isLoading())) {
            if (downloadButton != null) downloadButton.startAnimating();
        }
    }

    @Override
    public void onDownloadResume(DownloadTask task) {
    }

    @Override
    public void onDownloadPause(DownloadTask task) {
    }

    @Override
    public void onDownloadSuccess(DownloadTask task) {
        introFragment.get().setDownloading(false);
        if (downloadButton != null) {
            downloadButton.setProgress(100);
        }
    }

    @Override
    public void onDownloadCancel(DownloadTask task) {
    }

    @Override
    public void onDownloadError(DownloadTask task) {
        // Only the intro fragment is told. The arrow is left as it is.
        introFragment.get().onDownloadError();
    }

    @Override
    public void onDownloadDeleted(DownloadTask task) {
    }

    @Override
    public void onKeyboardStateChanged(boolean eventType) {
        if (eventType) {//键盘展开
            slidePanel.setForbidOnLayout(false);
            slidePanel.setSkuOnLayout(true);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (postageLayout.getVisibility() == View.VISIBLE) {
                        postageLayout.getMeasuredHeight();
                    } else {
                        View svPostageView = slidePanel.findViewById(R.id.custScrollView);
                        if (svPostageView instanceof CustScrollView) {
                            // Scroll target = amount top - DIMEN_94_0PX offset - half the scroll
                            // view's height + the SKU item's top. With 1200, 94, 800 and 60, that
                            // is 1200 - 94 - 400 + 60 = 766.
                            int top = introFragment.get().getAmountTop();
                            int offset = getResources().getDimensionPixelOffset(R.dimen.DIMEN_94_0PX);
                            int measuredHeight = svPostageView.getMeasuredHeight();
                            int flowLayout = top - offset;
                            LogUtil.debug(className, flowLayout + "flowLayout");
                            View currentFocus = getCurrentFocus();
                            // The focused view's grandparent must be a SingleAddAndSubView for the
                            // scroll to happen. For any other focus, nothing scrolls.
                            ViewParent skuItem = currentFocus.getParent().getParent();
                            if (skuItem instanceof SingleAddAndSubView) {
                                int skuItemTop = ((SingleAddAndSubView) skuItem).getTop();
                                flowLayout = flowLayout - measuredHeight / 2 + skuItemTop;
                                ((CustScrollView) svPostageView).smoothScrollTo(0, flowLayout);
                            }
                        }
                    }
                }
            }, 500);
        } else {
            // While the keyboard closes, touches are blocked until onAfterKeyboardHide sets
            // touchEnabled back to true.
            touchEnabled = false;
            slidePanel.setForbidOnLayout(false);
            slidePanel.setSkuOnLayout(true);
        }
    }

    @Override
    public void onAfterKeyboardHide() {
        // Reopens touches and clears focus, so the field that raised the keyboard doesn't keep it.
        touchEnabled = true;
        View focusView = getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    public void updatePicPage(int currentIndex) {
        // Forwards the index to the picture fragment. The null check covers only the reference
        // itself, not a cleared referent.
        if (picFragment != null) {
            picFragment.get().setCurrentIndex(currentIndex);
        }

    }

    /**
     * Pages are the views in the outer windowImageViews list, and images only supplies their URLs.
     * showWindowImages must have built that list before the pager asks for pages.
     */
    class WindowAdapter extends PagerAdapter {
        private List<WindowImageListBean> images;

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of throwing.
         */
        public WindowAdapter(List<WindowImageListBean> images) {
            if (images != null) {
                this.images = images;
            } else {
                this.images = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return view == o;
        }

        @Override
        public void destroyItem(View view, int i, Object o) {
            // The bounds check skips removal when windowImageViews was cleared or shortened by a
            // later showWindowImages call.
            if (i < windowImageViews.size()) {
                ((ViewPager) view).removeView(windowImageViews.get(i));
            }
        }

        @Override
        public Object instantiateItem(View view, final int i) {
            ((ViewPager) view).addView(windowImageViews.get(i));
            ((SimpleDraweeView) windowImageViews.get(i)).setImageURI(Uri.parse(images.get(i).getPicUrl()));
            windowImageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ViewPagerActivity.class);
                    intent.putExtra("current_item", i);
                    intent.putStringArrayListExtra("photos", photoUrls);
                    startActivityForResult(intent, REQUEST_PHOTO);
                }
            });
            return windowImageViews.get(i);
        }

    }
}
