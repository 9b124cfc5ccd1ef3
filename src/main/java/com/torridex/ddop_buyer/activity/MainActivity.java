package com.torridex.ddop_buyer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.api.APPErrorReportApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.CheckUpgradeEvent;
import com.torridex.ddop_buyer.event.ExitAppToLoginEvent;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.event.JumpFragmentEvent;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.RequestUserInfoEvent;
import com.torridex.ddop_buyer.event.ShoppingCartNumEvent;
import com.torridex.ddop_buyer.fragment.CommodityFragment;
import com.torridex.ddop_buyer.fragment.CommodityMenuFragment;
import com.torridex.ddop_buyer.fragment.DingDongCircleFragment;
import com.torridex.ddop_buyer.fragment.DingDongFragment;
import com.torridex.ddop_buyer.fragment.MerchantFragment;
import com.torridex.ddop_buyer.fragment.MerchantMenuFragment;
import com.torridex.ddop_buyer.fragment.OwnerFragment;
import com.torridex.ddop_buyer.fragment.ShoppingCartFragment;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.http.listener.ErrorMessageHttpListener;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.PersonalInfoModel;
import com.torridex.ddop_buyer.upgrade.UpdateUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;

import domain.CrashExceptionEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * These values are both adapter positions and setDotVisible targets. 4 has no page.
     */
    public static final int PAGE_MERCHANT = 0;
    public static final int PAGE_COMMODITY = 1;
    public static final int PAGE_SHOPPING_CART = 2;
    public static final int PAGE_OWNER = 3;

    public static final int PAGE_DINGDONG = 5;
    public static final int PAGE_DINGDONG_CIRCLE = 6;
    public static final int PAGE_MERCHANT_MENU = 7; // 商家菜单抽屉
    public static final int PAGE_COMMODITY_MENU = 8; // 商品菜单抽屉

    /**
     * Request and result codes are compared in separate switches, so REQUEST_SHOPPING_CAR and
     * RESULT_SHOPPING_CAR can both be 10.
     */
    public static final int REQUEST_SHOPPING_CAR = 10;
    public static final int REQUEST_MERCHANT_MENU = 9;

    public static final int RESULT_SHOPPING_CAR = 10;
    public static final int RESULT_SHOPPING_CAR_OPEN = 11;
    public static final int RESULT_COMMODITY_TAB= 12; // 进入商品首页
    public static final int RESULT_SHOP_TAB= 13; // 打开购物车
    public static final int RESULT_MERCHANT_TAB= 14;

    public static final int REQUEST_LOGIN = 15;
    public static final int REQUEST_DETAIL = 16;
    public static final int REQUEST_ORDER = 17;
    public static final int REQUEST_CART_BACK = 18;

    public static final int REQUEST_SETTINGS = 19;

    @Bind(R.id.rb_merchant)
    RadioButton merchantRadio;

    @Bind(R.id.rb_commodity)
    RadioButton commodityRadio;

    @Bind(R.id.rb_owner)
    RadioButton ownerRadio;

    @Bind(R.id.rg_main)
    RadioGroup radioGroup;

    @Bind(R.id.v_merchant)
    View merchantPoint;

    @Bind(R.id.v_commodity)
    View commodityPoint;

    @Bind(R.id.v_owner)
    View ownerPoint;

    @Bind(R.id.fl_container)
    FrameLayout radioGroupContainer;

    @Bind(R.id.rb_dingdong)
    RadioButton dingdongRadio;

    @Bind(R.id.v_dingdong)
    View dingdongPoint;
    @Bind(R.id.v_circle)
    View circlePoint;

    @Bind(R.id.rb_dingdongcircle)
    RadioButton dingdongCircleRadio;

    @Bind(R.id.container)
    FrameLayout container;

    @Bind(R.id.slidingmenu)
    CustomSlidingMenu slidingMenu;

    @Bind(R.id.menu)
    FrameLayout menuContainer;

    /**
     * -1 means no page has been selected yet.
     */
    int currentPage = -1;
    int previousPage= -1;

    MerchantMenuFragment merchantMenuFragment; // 左侧菜单
    CommodityMenuFragment commodityMenuFragment; // 左侧菜单

    /**
     * This adapter is never attached to a ViewPager. bindFragment drives it directly through
     * instantiateItem, setPrimaryItem and finishUpdate. Positions are the PAGE_ constants. A
     * position with no case returns whatever fragment the field last held, which is null on the
     * first call.
     */
    FragmentStatePagerAdapter mainPagerAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {

        private Fragment currentFragment;

        @Override
        public Fragment getItem(int position) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            switch (position) {
                case PAGE_MERCHANT:
                    currentFragment = new MerchantFragment();
                    // These tags are the names later passed to findFragmentByTag ("merchant",
                    // "commodity", "dd", "ddcircle"), so they must stay in step with those
                    // lookups.
                    transaction.add(currentFragment, "merchant");
                    break;

                case PAGE_COMMODITY:
                    currentFragment = new CommodityFragment();
                    transaction.add(currentFragment, "commodity");
                    break;

                case PAGE_SHOPPING_CART:
                    currentFragment = new ShoppingCartFragment();
                    transaction.add(currentFragment, "shopping_cart");
                    break;

                case PAGE_OWNER:
                    currentFragment = new OwnerFragment();
                    transaction.add(currentFragment, "owner");
                    break;
                case PAGE_DINGDONG:
                    currentFragment = new DingDongFragment();
                    transaction.add(currentFragment,"dd");
                    break;
                case PAGE_DINGDONG_CIRCLE:
                    currentFragment = new DingDongCircleFragment();
                    transaction.add(currentFragment,"ddcircle");
                    break;
            }

            return currentFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 6;
        }
    };

    FragmentStatePagerAdapter menuPagerAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {
        private Fragment currentFragment;

        @Override
        public Fragment getItem(int position) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            switch (position) {
                case PAGE_MERCHANT_MENU:
                    currentFragment = new MerchantMenuFragment();
                    transaction.add(currentFragment, "mmf");
                    break;

                case PAGE_COMMODITY_MENU:
                    currentFragment = new CommodityMenuFragment();
                    transaction.add(currentFragment, "cmf");
                    break;
            }

            return currentFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * This is static, so it is shared by every instance. The first back press sets it, and it is
     * cleared by the handler after 2000 ms or in onDestroy. A second press while it is set
     * finishes the activity.
     */
    private static boolean exitPending = false;
    /**
     * The handler holds only a weak reference, so a pending delayed message does not keep a
     * destroyed activity reachable.
     */
    private ExitAppHandler exitHandler = new ExitAppHandler(this);


    private MessageReceiveBroadCast messageReceiver;
    @Override
    protected Presenter createPresenter() {
        return null;
    }


    @Override
    protected boolean isFinishOnBack() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must precede initTabs, which uses radioGroup and slidingMenu.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. The onEventMainThread methods receive
        // events on the main thread.
        eventBus.register(this);
        findTitleHeaderBar().setVisibility(View.GONE);
        setContentFullScreen(true);
        initTabs();
        checkUpgrade();
        requestUserInfo();
        markFirstInstall();
        registerMessageReceiver();
        initProvinceUtils.refreshAreaData(this);
        updateMessageDots();
        // 点击消息通知进入时打开丁咚页
        if (getIntent().getIntExtra("enterDingdong", -1) == PAGE_DINGDONG) {
            dingdongRadio.performClick();
        }
        //上传异常捕获
        uploadCrashLogs();

        // The flag is cleared so the IM client counts as running. onDestroy calls stopMsfService.
        IMClient.getInstance().isStopped = false;
    }

    private UpdateUtils updateUtils;

    /**
     * 将崩溃信息上报服务器
     */
    private void uploadCrashLogs(){

        //获取数据库里面的数据
        DatabaseManager manager = DatabaseManager.getInstance(ZJSJApplication.getInstance());
        // A null or empty list sends no request.
        List<CrashExceptionEntity>  errorList = manager.loadCrashExceptions();
        if (errorList!=null && errorList.size()>0){
            ZJSJRequestParams params = new ZJSJRequestParams();
            try {
                JSONArray jsonAry = new JSONArray();
                for(CrashExceptionEntity errorEntity : errorList){
                    JSONObject jOb = new JSONObject();
                    jOb.put("iphoneModel",errorEntity.getIphoneModel());
                    String model = errorEntity.getModel();
                    // getModel() must not be null because its length is read directly. Longer
                    // values are cut to 70 characters, so an 85-character model sends only its
                    // first 70.
                    if (model.length()>70){
                        model = model.substring(0,70);
                    }
                    jOb.put("model",model);
                    jOb.put("errorMsg",errorEntity.getErrorMsg());
                    jOb.put("md5Summary",errorEntity.getMd5Summary());
                    jOb.put("occurDate",errorEntity.getOccurDate());
                    jsonAry.put(jOb);
                }
                // All stored crash records travel in one request under "logList".
                params.put("logList",jsonAry);
                params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
                // The listener receives the same list that was sent.
                APPErrorReportApi errorReportApi = new APPErrorReportApi(getContext(),params,new ErrorMessageHttpListener(errorList));
                HttpManager.getInstance().send(errorReportApi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Each menu fragment is created and added to R.id.menu on its first request. Later requests
     * show it and hide the other menu. commitAllowingStateLoss lets this commit after state has
     * been saved.
     */
    public void showMenu(int page) {
        if (PAGE_MERCHANT_MENU == page) {
            if (merchantMenuFragment == null) {
                merchantMenuFragment = new MerchantMenuFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.menu, merchantMenuFragment, "mmf")
                        .show(merchantMenuFragment).commitAllowingStateLoss();
            } else {
                FragmentTransaction t = getSupportFragmentManager()
                        .beginTransaction();
                t.show(merchantMenuFragment);
                if(getSupportFragmentManager()
                        .findFragmentByTag("cmf")!=null){
                    t.hide(
                            getSupportFragmentManager()
                                    .findFragmentByTag("cmf"));
                }

                t.commitAllowingStateLoss();
            }
        } else if (PAGE_COMMODITY_MENU == page) {
            if (commodityMenuFragment == null) {
                commodityMenuFragment = new CommodityMenuFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.menu, commodityMenuFragment, "cmf")
                        .show(commodityMenuFragment).commitAllowingStateLoss();
            } else {
                FragmentTransaction t = getSupportFragmentManager()
                        .beginTransaction();
                t.show(commodityMenuFragment);
                if(getSupportFragmentManager()
                        .findFragmentByTag("mmf")!=null){
                    t.hide(
                            getSupportFragmentManager()
                                    .findFragmentByTag("mmf"));
                }
                t.commitAllowingStateLoss();
            }
        }
        // This runs for every page value, including ones that are not menus.
        slidingMenu.setFragment(page);
    }

    private void updateMessageDots(){
        MessageTableControl messageTableControl = new MessageTableControl();
        // The dingdong dot is shown only when the unread count is above 0.
        int count = messageTableControl.getAllUnreadCount();
        if (count>0){
            setDotVisible(PAGE_DINGDONG,true);
        }else{
            setDotVisible(PAGE_DINGDONG,false);
        }
    }
    /**
     * 增加广播
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiveBroadCast();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.zjsj.xb.msgcoming");
        filter.addAction("com.action.zjsj.xb.systemnotice_hasunread");
        filter.addAction("com.action.zjsj.xb.systemnotice_emunread");
        filter.addAction("com.action.buyer.notifycationclick");
        this.registerReceiver(messageReceiver, filter);
    }

    /**
     * The flag reads as true when absent, and the first run stores false.
     */
    private void markFirstInstall() {
        Context context = ZJSJApplication.getInstance().getApplicationContext();
        boolean isInstalled = SharedPreferencesUtil.getBoolean(context,
                "firstInstall", true);
        if (isInstalled) {
            SharedPreferencesUtil.putBoolean2(context, "firstInstall", false);
        }
    }

    /**
     * Both callbacks are empty, so this activity does nothing with the result.
     */
    final void requestUserInfo() {
        new PersonalInfoModel().getPersonalInfo(getContext(),
                new DefaultPresenterCallBack<UserBean>() {
                    @Override
                    public void onSuccess(UserBean beans) {
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    private void checkUpgrade() {
        updateUtils = new UpdateUtils(this);
        updateUtils.checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // updateUtils is assigned in onCreate through checkUpgrade before this can run.
        updateUtils.release();
        super.onDestroy();
        eventBus.unregister(this);
        // The static flag outlives this instance and would otherwise carry an armed exit into the
        // next one.
        MainActivity.exitPending = false;
        // This drops a pending exit message so it cannot fire after destruction.
        exitHandler.removeCallbacksAndMessages(null);
        IMClient.getInstance().stopMsfService(this);
        // This pairs with registerMessageReceiver in onCreate. Both must stay on the same activity
        // instance.
        this.unregisterReceiver(messageReceiver);
        commodityMenuFragment = null;
        merchantMenuFragment = null;
        LoadingDialogUtils.releaseAll();
        HttpManager.getInstance().cancelAllRequests();
        System.gc();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    private void initTabs() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Touch is disabled on every tab change. Only the merchant and commodity branches
                // turn it back on through applyMenuStyle, so the other tabs leave the sliding menu
                // untouchable.
                slidingMenu.enableTouch(false);
                // This is recorded before currentPage changes. backToPreviousPage returns to this page.
                previousPage = currentPage;

                switch (checkedId) {
                    case R.id.rb_merchant: // 商家
                    {
                        applyMenuStyle(getResources()
                                        .getDimensionPixelOffset(
                                                R.dimen.DIMEN_432_0PX), 0.3f);

                        radioGroup.setVisibility(View.VISIBLE);
                        currentPage = PAGE_MERCHANT;
                        showMainPage(currentPage);
                        showMenu(PAGE_MERCHANT_MENU);

                    }
                    break;

                    case R.id.rb_commodity: // 商品
                    {
                        applyMenuStyle(getResources()
                                        .getDimensionPixelOffset(
                                                R.dimen.DIMEN_432_0PX), 0.18f);
                        radioGroup.setVisibility(View.VISIBLE);
                        currentPage = PAGE_COMMODITY;
                        showMainPage(currentPage);
                        showMenu(PAGE_COMMODITY_MENU);
                    }
                    break;

                    case R.id.rb_owner: // 我的
                        radioGroup.setVisibility(View.VISIBLE);
                        currentPage = PAGE_OWNER;
                        showMainPage(currentPage);
                        // The owner tab refetches user info on every selection.
                        requestUserInfo();
                        break;
                    case R.id.rb_dingdong: // 丁咚系信
                        radioGroup.setVisibility(View.VISIBLE);
                        currentPage = PAGE_DINGDONG;
                        showMainPage(currentPage);
                        // Opening the dingdong tab clears its unread dot.
                        setDotVisible(PAGE_DINGDONG,false);
                        break;
                    case R.id.rb_dingdongcircle: // 丁咚圈
                        radioGroup.setVisibility(View.VISIBLE);
                        currentPage = PAGE_DINGDONG_CIRCLE;
                        showMainPage(currentPage);
                        break;
                }
            }
        });

        // The owner page is instantiated first and merchant is bound last as the primary item. No
        // radio is checked here, so the listener does not run and previousPage stays -1.
        showMainPage(PAGE_OWNER);
        currentPage = PAGE_MERCHANT;
        showMainPage(currentPage);
        applyMenuStyle(getResources()
                .getDimensionPixelOffset(R.dimen.DIMEN_432_0PX), 0.5f);
        // The startup menu uses shadow 0.5, while selecting the merchant tab later applies 0.3.
        showMenu(PAGE_MERCHANT_MENU);
    }

    private void applyMenuStyle(int rightPaddingInPixels, float shadowRatio) {
        slidingMenu.enableTouch(true);
        slidingMenu.setMenuRightPadding(rightPaddingInPixels);
        slidingMenu.setShadowRatio(shadowRatio);
    }

    @Override
    public void onBackPressed() {
        // On the cart page, back returns to the previous tab instead of closing the menu or
        // finishing.
        if(currentPage==PAGE_SHOPPING_CART){
            backToPreviousPage();
        }else if (slidingMenu.isOpen()) {
            slidingMenu.toggleMenu();
        } else {
            finish();
        }
    }

    public CustomSlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showMainPage(int position) {
        bindFragment(mainPagerAdapter, position, null, container);
    }

    public void showMenuPage(int position, ViewGroup container) {
        bindFragment(menuPagerAdapter, position, null, container);
        slidingMenu.setFragment(position);
    }

    /**
     * instantiateItem returns the adapter's existing fragment for the position or creates one. The
     * Bundle is rebuilt on every call, and a null item leaves it empty.
     */
    public void bindFragment(FragmentStatePagerAdapter adapter, int position,
                             Object item, final ViewGroup container) {
        final Fragment fragment = (Fragment) adapter.instantiateItem(container,
                position);
        Bundle args = new Bundle();

        if (item != null && item instanceof Merchant) {
            args.putParcelable("merchant",
                    PG.convertParcelable(item));
        } else if (item instanceof String) {
            args.putString("merchantNo", (String) item);
        }
        // setArguments throws once the fragment is already active. That exception is printed and
        // ignored, so a fragment keeps the arguments from its first binding.
        try {
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Position 0 is passed for every page. finishUpdate commits the adapter's pending fragment
        // transaction, so without it nothing new is attached.
        adapter.setPrimaryItem(container, 0, fragment);
        adapter.finishUpdate(container);
    }

    // 取消当前用户的下载任务
    private void cancelDownloadTasks() {
        String userName = ZJSJApplication.getInstance().getPhone();
        for (DownloadTask task : DownloadManager.getInstance().getConfig()
                .getProvider(DownloadManager.getInstance())
                .queryList(null, "_username= ? AND _type= ? AND _status <= ?",
                        new String[]{userName, String.valueOf(0), String.valueOf(2)},
                        null, null, null)) {
            DownloadManager.getInstance().cancel(task, null);
        }
    }

    public void onEventMainThread(InvalidTokenIdEvent event) {
        if (event != null) {
            // A failure while cancelling is only printed, so the dialog below is still shown.
            try {
                cancelDownloadTasks();
            }catch (Exception e){
                e.printStackTrace();
            }
            Intent intent = new Intent(MainActivity.this,
                    GlobalDialogActivity.class);
            intent.putExtra("intent", 1);

            String error = event.getToken();
            // The extra is added only when the text is non-empty.
            if (!TextUtils.isEmpty(error)) {
                intent.putExtra("errorMessage", error);
            }
            startActivity(intent);
        }
    }

    public void onEventMainThread(ExitAppToLoginEvent event) {
        if (event != null) {
            Intent intent = new Intent(ZJSJApplication.getInstance().getApplicationContext(),
                    LoginActivity.class);
            // The intent starts from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            AppManager.finishAllActivity();
        }
    }

    public void onEventMainThread(CheckUpgradeEvent event) {
        // This creates the helper lazily in case the event arrives before checkUpgrade.
        if (updateUtils == null) {
            updateUtils = new UpdateUtils(this);
        }
        updateUtils.checkUpdate();
    }

    public void onEventMainThread(RequestUserInfoEvent event) {
        requestUserInfo();
    }

    /**
     * performClick goes through the radio listener, so page, menu and menu style all update.
     * Positions other than 0, 1 and 3 are ignored.
     */
    public void onEventMainThread(MainActivityJumpFragmentEvent event) {
        switch (event.getPosition()){
            case MainActivity.PAGE_MERCHANT:
                merchantRadio.performClick();
                break;
            case MainActivity.PAGE_COMMODITY:
                commodityRadio.performClick();
                break;
            case MainActivity.PAGE_OWNER:
                ownerRadio.performClick();
                break;
        }
    }

    /**
     * Only PAGE_DINGDONG also clicks its radio, which runs the listener (currentPage, dot reset).
     * Other positions swap the page without changing the checked tab or currentPage.
     */
    public void onEventMainThread(JumpFragmentEvent event){
        if(event!=null&&event.getPosition()!=-1){
            AppManager.finishOtherActivity();
            if(MainActivity.PAGE_DINGDONG==event.getPosition()){
                showMainPage(event.getPosition());
                dingdongRadio.performClick();
            }else {
                showMainPage(event.getPosition());
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object item;
        switch (requestCode){
            case MainActivity.REQUEST_MERCHANT_MENU:
                switch(resultCode){
                    case RESULT_SHOPPING_CAR:
                        if(data!=null) {
                            item = data.getParcelableExtra("merchant");
                            Merchant merchant;
                            if (item instanceof Merchant) {
                                merchant = (Merchant) item;
                            }
                        }
                        break;
                    case RESULT_SHOPPING_CAR_OPEN:
                        merchantRadio.performClick();
                        break;
                    case RESULT_COMMODITY_TAB:
                        commodityRadio.performClick();
                        break;
                    case RESULT_SHOP_TAB:
                        Intent cart = new Intent(this, ShoppingCarActivity.class);
                        startActivity(cart);
                        break;
                    default:
                        break;
                }
                break;
            case MainActivity.REQUEST_LOGIN:
                if(resultCode==RESULT_SHOP_TAB){
                    Intent shop = new Intent(this, ShoppingCarActivity.class);
                    startActivity(shop);
                }else{
                    if (data != null) {
                        item = data.getParcelableExtra("merchant");
                        Merchant merchant;
                        if (item instanceof Merchant) {
                            merchant = (Merchant) item;
                        }
                    }
                }
                break;
            case WebViewActivity.REQUEST_SELECT_TOPIC:
                // The circle tab's picture viewer answers here, its page being hosted by this
                // activity.
                WebViewActivity.openPickedTopic(this, resultCode, data);
                break;
            case REQUEST_CART_BACK:
                // Re-clicking the current tab's radio reruns its listener. The circle and cart
                // pages have no case and do nothing.
                switch (currentPage){
                    case MainActivity.PAGE_COMMODITY:
                        commodityRadio.performClick();
                        break;
                    case MainActivity.PAGE_OWNER:
                        ownerRadio.performClick();
                        break;
                    case MainActivity.PAGE_MERCHANT:
                        merchantRadio.performClick();
                        break;
                    case MainActivity.PAGE_DINGDONG:
                        dingdongRadio.performClick();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将根据上一页的tab进行跳转
     */
    public void backToPreviousPage(){
        // RadioGroup.check on the button that is already checked does not fire the listener. In
        // that case previousPage is not updated.
        currentPage = previousPage;
        radioGroupContainer.setVisibility(View.VISIBLE);
        checkRadio(previousPage);
    }

    public void checkRadio(int page){
        switch(page){
            case MainActivity.PAGE_MERCHANT:
                radioGroup.check(R.id.rb_merchant);
                break;
            case MainActivity.PAGE_COMMODITY:
                radioGroup.check(R.id.rb_commodity);
                break;
            case MainActivity.PAGE_OWNER:
                radioGroup.check(R.id.rb_owner);
                break;
            // -1, the cart, dingdong and circle pages have no case here, so they all fall back to
            // clicking the merchant tab.
            default:
                merchantRadio.performClick();
        }
    }

    public void hideBottomBar(){
        if(radioGroupContainer.getVisibility()==View.VISIBLE){
            radioGroupContainer.setVisibility(View.GONE);
        }
    }
    /**
     * 刷新底端
     */
    public void showBottomBar(){
        if(radioGroupContainer.getVisibility()==View.GONE){
            radioGroupContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the circle fragment is not found, nothing happens. Otherwise the bottom bar is hidden
     * before the reply input opens.
     */
    public void updateCircle(String replyId, String replyName){
        DingDongCircleFragment circleFragment = (DingDongCircleFragment) getSupportFragmentManager().findFragmentByTag("ddcircle");
        if(circleFragment!=null){
            hideBottomBar();
            circleFragment.showReplyInput(replyId,replyName);
        }
    }

    /**
     * The count goes to whichever tab fragments exist. The event is posted even when neither is
     * found.
     */
    public void refreshCartNum(int orderNum) {



        Fragment merchant = getSupportFragmentManager().findFragmentByTag("merchant");
        Fragment commodity = getSupportFragmentManager().findFragmentByTag("commodity");

        if(merchant!=null&&merchant instanceof MerchantFragment){
            MerchantFragment tab = (MerchantFragment) merchant;
            tab.updateOrderPoint(orderNum);
        }
        if(commodity!=null&&commodity instanceof CommodityFragment){
            CommodityFragment tab = (CommodityFragment) commodity;
            tab.onOrderPointChanged(orderNum);
        }
        eventBus.post(new ShoppingCartNumEvent(orderNum));
    }

    /**
     *
     * @param target 对哪个小点进行操作 0,1,3,5,6
     * @param isVisible 是否显示
     */
    public void setDotVisible(int target,boolean isVisible){
        View view = null;
        switch (target){
            case MainActivity.PAGE_DINGDONG:
                view = dingdongPoint;
                break;
            case MainActivity.PAGE_DINGDONG_CIRCLE:
                view = circlePoint;
                break;
            case PAGE_MERCHANT:
                view = merchantPoint;
                break;
            case PAGE_COMMODITY:
                view = commodityPoint;
                break;
            case PAGE_OWNER:
                view = ownerPoint;
                break;
        }
        if(view!=null){
            if(isVisible){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 消息接收广播
     */
    public class MessageReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new message refreshes the dingdong list if it exists. The dot is raised only when
            // that tab is not showing.
            if(intent.getAction().equals("com.action.zjsj.xb.msgcoming")){
                DingDongFragment dingDongFragment = (DingDongFragment) getSupportFragmentManager().findFragmentByTag("dd");
                if(dingDongFragment!=null){
                    dingDongFragment.refresh();
                }
                if(currentPage!=MainActivity.PAGE_DINGDONG){
                    setDotVisible(MainActivity.PAGE_DINGDONG,true);
                }
            }else if(intent.getAction().equals("com.action.zjsj.xb.systemnotice_emunread")){
                setDotVisible(PAGE_DINGDONG,false);
            }else if(intent.getAction().equals("com.action.zjsj.xb.systemnotice_hasunread")){
                setDotVisible(PAGE_DINGDONG,true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the value "1" switches to the commodity tab. Anything else is ignored.
        String data = intent.getStringExtra("INTENT_DATA");
        if(!TextUtils.isEmpty(data)){
            if(data.equals("1")){
                radioGroup.check(R.id.rb_commodity);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * This returns false when the merchant fragment is absent or of another type.
     */
    public boolean hasCartItems(){
        Fragment f = getSupportFragmentManager().findFragmentByTag("merchant");
        if(f!=null&&f instanceof MerchantFragment){
            return ((MerchantFragment)f).hasCartItems();
        }
        return false;
    }

    /**
     * Every key returns false without calling super. The back key is routed to handleBackPress.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }

        return false;
    }

    private void handleBackPress() {
        if (!MainActivity.exitPending) {// 是否退出应用
            // 如果菜单显示则关闭
            if (slidingMenu != null && slidingMenu.isOpen()) {
                slidingMenu.toggleMenu();
            } else {
                MainActivity.exitPending = true;
                showShortToast(getString(R.string.app_exit));
                // what = 0 is the only message the handler reacts to. The delay is the 2000 ms
                // window for the second press.
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            finish();
        }
    }

    static class ExitAppHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        public ExitAppHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared only while the activity is still reachable. onDestroy resets it
            // regardless.
            if (msg.what == 0) {
                MainActivity activity = activityRef.get();
                if (activity != null)
                    MainActivity.exitPending = false;
            }
        }
    }
}
