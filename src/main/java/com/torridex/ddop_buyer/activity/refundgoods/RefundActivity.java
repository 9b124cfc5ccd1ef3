/*
 * Hosts the refund flow's pages in a FrameLayout built in code, and RefundManagerPresenter
 * switches pages inside it. presenter3 is assigned only in createPresenter, which must have run
 * before onCreate reaches initRefundPage. onCreate then registers a keyboard listener, builds the
 * container, copies the Intent extras into the presenter's refund info and navigates to the first
 * page. Keyboard changes, the back key and the title-bar back button are all forwarded to the
 * presenter. After a refund is applied, order update events are posted and the result page is
 * chosen by refundType.
 */
package com.torridex.ddop_buyer.activity.refundgoods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.event.UpdateOrderDetailEvent;
import com.torridex.ddop_buyer.event.UpdateOrderListEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.RefundManagerPresenter;
import com.torridex.ddop_buyer.mvp.view.refundview.IRefundView;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 普通界面的父界面,负责显示根布局FrameLayout.
 * 并负责进行Presenter初始化及数据初始化.
 */
public class RefundActivity extends BaseActivity implements IRefundView, KeyBoardUtils.OnResultCallBack {
    /**
     * Assigned only in createPresenter. initRefundPage and the callbacks use it, so it must exist
     * before onCreate reaches initRefundPage.
     */
    RefundManagerPresenter presenter3;
    /**
     * 子Fragment的父容器布局ID(根布局)
     */
    private final int containerId = 1114112;
    /**
     * Holds the dialog from the latest showLoading; hideLoading dismisses this one.
     */
    private Dialog loadingDialog;

    /**
     * 根布局, 放置子Fragment
     */
    FrameLayout rootLayout;
    TextView titleView;

    /**
     * Written by the keyboard callbacks: true after onKeyboardShown, false after onKeyboardHidden.
     */
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned listener is stored so that onDestroy can unregister it.
        layoutListener = KeyBoardUtils.addLayoutListener(this, this);
        // The container must exist before initRefundPage navigates, because navigation targets
        // containerId.
        initContainer();
        initRefundPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener and releases this activity from the loading-dialog
        // helper, so neither keeps a reference after destruction.
        KeyBoardUtils.removeLayoutListener(layoutListener);
        LoadingDialogUtils.releaseContext(this);
    }

    /**
     * 读取Intent参数, 初始化退款信息并进入对应页面
     */
    private void initRefundPage() {
        // 根据跳转页面, 与跳转类型进入不同的页面
        int toWhere = getIntent().getIntExtra("toWhere", TARGET_PAGE_1);
        // A missing extra counts as refund type 0, which showRefundApplied later maps to
        // TARGET_PAGE_5.
        int refundType = getIntent().getIntExtra("refundType", 0);

        String orderCode = getIntent().getStringExtra("orderCode");
        String orderPrice = getIntent().getStringExtra("orderPrice");
        boolean unDeliver = getIntent().getBooleanExtra("orderUnDeliver", false);

        // The undelivered flag is set even when no order code is passed.
        presenter3.getRefundInfo().setUndeliver(unDeliver);
        // The order code and amount limit are set only when an order code is present. A price that
        // does not parse, such as "12,50", gives a limit of 0.0.
        if (!TextUtils.isEmpty(orderCode)) {
            presenter3.getRefundInfo().setOrderCode(orderCode);
            try {
                Double amountLimit = Double.valueOf(orderPrice);
                presenter3.getRefundInfo().setAmountLimit(amountLimit);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                presenter3.getRefundInfo().setAmountLimit(0.0);
            }
        }
        presenter3.navigateTo(toWhere, refundType);
    }

    /**
     * 设置空白界面内容
     */
    private void initContainer() {
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fixed id lets the presenter, which received containerId, place pages into this
        // layout.
        rootLayout.setId(containerId);
        setContentView(rootLayout);
        // Kept so showPageTitle can set the title text.
        titleView = findTitleHeaderBar().getTitleTextView();

    }


    /**
     * 获得并绑定Presenter
     */
    @Override
    protected Presenter createPresenter() {
        // The presenter gets this view and the container id, and it is kept in presenter3 for
        // typed access.
        presenter3 = new RefundManagerPresenter(this, containerId);
        return presenter3;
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

    }

    @Override
    public void showPageTitle(final String price) {
        // Sets the header title to the given text. It also points the header's left button at
        // presenter3.goBack, so that button steps back through pages just as the system back key
        // does.
        titleView.setText(price);
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter3.goBack();
            }
        });
    }

    @Override
    public void showRefundApplied(String error) {
        // Posts the detail update on the default EventBus and the list update on the inherited
        // eventBus, so that order screens listening on either bus refresh.
        EventBus.getDefault().post(new UpdateOrderDetailEvent());
        int refundType = getIntent().getIntExtra("refundType", 0);
        // The result page depends on the refund type from the Intent: 0 leads to TARGET_PAGE_5, 1
        // to TARGET_PAGE_3 and any other value, such as 2, to TARGET_PAGE_4.
        if (refundType == 0) {
            presenter3.navigateTo(TARGET_PAGE_5, refundType);
        } else if (refundType == 1){
            presenter3.navigateTo(TARGET_PAGE_3, refundType);
        } else {
            presenter3.navigateTo(TARGET_PAGE_4, refundType);
        }
        eventBus.post(new UpdateOrderListEvent());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not happen here, and leaving the
        // activity is left to goBack.
        presenter3.goBack();
    }

    /**
     * Page codes used for the "toWhere" extra and for navigateTo. TARGET_PAGE_1 is the default
     * when the extra is missing.
     */
    public static final int TARGET_PAGE_1 = 1;
    public static final int TARGET_PAGE_2 = 2;
    public static final int TARGET_PAGE_3 = 3;
    public static final int TARGET_PAGE_4 = 4;
    public static final int TARGET_PAGE_5 = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RefundType {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
        // Tells the presenter's pages whether the soft keyboard is visible.
        presenter3.notifyPagesVisibleChanged(false);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        keyboardShown = true;
        presenter3.notifyPagesVisibleChanged(true);
    }

    /**
     * Set in onCreate and released in onDestroy.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
