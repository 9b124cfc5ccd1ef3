/*
 * Shows a merchant's order records in a pull-to-refresh list and turns a tapped record into a chat
 * message. The activity serves as the view for an IOrderRecordPresenter: a pull-down calls
 * refreshOrders and a load-more calls loadMoreOrders, both with merchantNo from the intent.
 * Results and paging state come back through the view callbacks, which update the adapter and the
 * refresh layout. openChat closes any ChatActivity, starts a chat carrying the chosen record and
 * finishes this screen.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.OrderRecordItemAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.impresenter.IOrderRecordPresenter;
import com.torridex.ddop_buyer.mvp.presenter.impresenter.OrderRecordPresenter;
import com.torridex.ddop_buyer.mvp.view.imview.IOrderRecordView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class OrderRecordActivity extends BaseActivity implements IOrderRecordView {

    private Dialog loadingDialog;

    /**
     * DEFAULT_PAGE is public; this class does not read it.
     */
    public static final int DEFAULT_PAGE = 1;

    @Bind(R.id.test_list_view)
    ListView listView;

    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;

    OrderRecordItemAdapter adapter;

    String merchantNo;

    String merchantName;

    @Override
    protected Presenter createPresenter() {
        // initListeners casts presenter to IOrderRecordPresenter, so whatever is returned here
        // must implement it.
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_record);
        ButterKnife.bind(this);
        setTitle2(getString(R.string.order_record));
        // getStringExtra returns null for a missing extra, and a null merchantNo is then passed on
        // to the presenter unchanged.
        merchantNo = getIntent().getStringExtra("merchantNo");
        merchantName = getIntent().getStringExtra("merchantName");
        // This must run after ButterKnife.bind, because the listeners are set on the bound
        // refreshLayout.
        initListeners();
    }

    private void initListeners() {

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IOrderRecordPresenter) presenter).refreshOrders(merchantNo);
            }
        });

        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((IOrderRecordPresenter) presenter).loadMoreOrders(merchantNo);
            }
        });

        // The first load runs here directly, with the loading dialog, instead of through the pull
        // handler.
        showLoading();
        ((IOrderRecordPresenter) presenter).refreshOrders(merchantNo);
    }

    /**
     * Subclasses can override this factory; its return type keeps the casts in initListeners
     * valid.
     */
    protected IOrderRecordPresenter buildPresenter() {
        return new OrderRecordPresenter();
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when there is none or the last one is no longer showing, so
        // repeated calls while it is visible do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
            loadingDialog.show();
        }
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
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context handed to the presenter.
        return this;
    }

    @Override
    public void onClick(View view) {
    }

    public void openChat(OrderRecordBean recordBean) {
        try {
            // Any open ChatActivity is closed first, then the new chat starts and this screen
            // finishes.
            AppManager.finishActivity(ChatActivity.class);
            // The message is built from the record plus the merchant name and number taken from
            // this screen's intent.
            Intent intent = IMIntentUtils.createChatIntent(IMIntentUtils.buildOrderRecordMessage(merchantName, merchantNo, recordBean), this);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOrderRecords(List<OrderRecordBean> orderRecordBeans) {
        // The first result creates and attaches the adapter; later results go through setData on
        // the same adapter.
        if (adapter == null) {
            adapter = new OrderRecordItemAdapter(orderRecordBeans, this);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(orderRecordBeans);
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // Every completed refresh turns the load-more function off.
        refreshLayout.setLoadMoreFunctionEnable(false);
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void setRecordRefreshing(boolean refresh) {
    }

    @Override
    public void setHasMore(boolean loadingMore) {
        // One flag both enables load-more and is passed to loadMoreComplete, so both calls always
        // agree.
        refreshLayout.setLoadMoreEnable(loadingMore);
        refreshLayout.loadMoreComplete(loadingMore);
    }

    @Override
    public void showNoData() {
        // The empty state shows the no_order_record text and turns off load-more.
        refreshLayout.setNoDataView(getResources().getString(R.string.no_order_record));
        refreshLayout.setLoadMoreFunctionEnable(false);
    }

    @Override
    public void clearRecords() {
    }

    @Override
    public void removeLoadMoreView(boolean isOpen) {
        refreshLayout.removeLoadMoreView(isOpen);
    }
}
