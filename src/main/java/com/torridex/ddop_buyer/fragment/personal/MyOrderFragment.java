/*
 * Shows one status tab of an order list as an expandable list with pull-to-refresh and load-more,
 * plus a bar for paying several selected orders at once. onInit binds the views, registers on the
 * event bus and reads the tab key from the arguments. getStatusCode turns the tab key into the
 * status code that is passed to the order presenter, and results come back through showOrders,
 * setHasMore, finishRefresh and the other view methods. Checking orders in the adapter shows or
 * hides the combine bar, whose button sends the joined codes of the selected orders to payOrder.
 * After orders change, an UpdateOrderListEvent is posted so that order fragments which are not the
 * current tab reload.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.sliders.SlideInUpAnimator;
import com.daimajia.androidanimations.library.sliders.SlideOutDownAnimator;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderDetailActivity;
import com.torridex.ddop_buyer.adapter.OrderListAdapter;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.event.UpdateOrderListEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.orderpresenter.IOrderPresenter;
import com.torridex.ddop_buyer.mvp.presenter.orderpresenter.OrderPresenter;
import com.torridex.ddop_buyer.mvp.view.orderview.IOrderView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.PayDialog;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.ListViewHandler;
import com.torridex.ddop_buyer.widget.tabbar.LazyFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends LazyFragment implements IOrderView{
    //view
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.expandableListView)
    ExpandableListView listView;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.mCombine)
    RelativeLayout combineLayout;
    @Bind(R.id.tv_combinePay)
    TextView combinePayText;
    @Bind(R.id.rel_Root)
    RelativeLayout rootLayout;
    //数据
    int orderType; //订单列表类型
    /*
    fragment列表Key
     */
    public static final int TAB_ALL = 0;
    /**
     * These keys are tab positions, not status codes. getStatusCode maps them, for example TAB_4
     * to "5".
     */
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;
    public static final int TAB_5 = 5;
    public static final int TAB_6 = 6;
    public static final int TAB_7 = 7;

    private Dialog loadingDialog;
    private OrderListAdapter adapter;
    /**
     * Page data last passed to showOrders. submitCombinePay and the child click handler read from
     * it, so it has to match what the adapter shows.
     */
    List<OrderListBean.DataEntity.OrderListEntity> orders = new ArrayList<>();
    /**
     * Full list height in pixels, taken in showOrders while the combine bar is hidden or while
     * nothing has been taken yet. The scroll listener shrinks the list from this value when the
     * bar is shown.
     */
    int listHeight = 0;

    @Override
    protected Presenter createPresenter() {
        return createOrderPresenter();
    }

    protected IOrderPresenter createOrderPresenter(){
        return new OrderPresenter();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Order matters here: the views must be bound before initListViews uses them, and
        // loadOrders at the end calls the presenter.
        super.onInit(savedInstanceState);
        inflateContent(R.layout.fragment_my_order);
        ButterKnife.bind(this, contentView);
        // Registered here and unregistered in onDestroyInit, so onEventMainThread runs only
        // between those two calls.
        eventBus.register(this);
        Bundle bundle = getArguments();
        if(bundle!=null){
            orderType = bundle.getInt("type");
        }
        initListViews();
        loadOrders();
    }

    private void initListViews(){
        // The dialog opened here stays up until hideLoading dismisses it.
        showLoading();
        listView.setEmptyView(emptyView);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        // Returning true consumes group clicks, so groups cannot be collapsed. showOrders expands
        // all of them instead.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                return true;
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh reloads from the first page (true), turns load-more back on,
                // restores the full list size and hides the combine bar.
                refreshLayout.setLoadMoreEnable(true);
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                listView.setLayoutParams(params);
                combineLayout.setVisibility(View.GONE);
                ((IOrderPresenter)presenter).loadOrders(getStatusCode(orderType), true);
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

            @Override
            public void loadMore() {
                ((IOrderPresenter)presenter).loadOrders(getStatusCode(orderType),false);
            }
        });
        combinePayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCombinePay();
            }
        });
        // When the handler is null, the list is never shrunk for the combine bar.
        if(refreshLayout.getListViewHandler()!=null){
            refreshLayout.getListViewHandler().setOnScrollLastListener(new ListViewHandler.OnScrollLastListener() {
                @Override
                public void onScrollLast(boolean last) {
                    // Acts only while the bar is visible and the list reaches its end. The list
                    // height then becomes listHeight minus the bar height, for example 1200 - 150
                    // = 1050 px.
                    if(combineLayout.getVisibility()==View.VISIBLE) {
                        if (last) {
                            ViewGroup.LayoutParams params = listView.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = listHeight - combineLayout.getHeight();
                            listView.setLayoutParams(params);
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins the codes of the selected orders with commas and drops the trailing comma. For
     * example, selecting A and B gives "A,B," and then "A,B". With nothing selected the string is
     * empty, and payOrder is not called.
     */
    final void submitCombinePay(){
        StringBuilder stringBuilder = new StringBuilder();
        for(OrderListBean.DataEntity.OrderListEntity entity:orders){
            if(entity.isSelected()){
                stringBuilder.append(entity.getOrderCode()+",");
            }
        }
        String paymentNos = stringBuilder.toString();
        if(!TextUtils.isEmpty(paymentNos)){
            paymentNos = paymentNos.substring(0,paymentNos.length()-1);
            ((IOrderPresenter)presenter).payOrder(paymentNos);
        }
    }

    /**
     * Maps a tab key to the status code sent to the presenter. The codes do not follow tab order:
     * TAB_4 gives "5" and TAB_5 gives "0". TAB_ALL gives an empty string, and an unknown key gives
     * null.
     */
    private String getStatusCode(int orderType){
        String statusCode;
        switch (orderType){
            case TAB_ALL:
                statusCode = "";
                break;
            case TAB_1:
                statusCode = "1";
                break;
            case TAB_2:
                statusCode = "2";
                break;
            case TAB_3:
                statusCode = "3";
                break;
            case TAB_4:
                statusCode = "5";
                break;
            case TAB_5:
                statusCode = "0";
                break;
            case TAB_6:
                statusCode = "4";
                break;
            case TAB_7:
                statusCode = "6";
                break;
            default:
                statusCode = null;
                break;
        }
        return statusCode;
    }

    /**
     * First load of the first page, using the same arguments as a pull-to-refresh.
     */
    private void loadOrders(){
        ((IOrderPresenter)presenter).loadOrders(getStatusCode(orderType), true);
    }

    @Override
    protected void onDestroyInit() {
        super.onDestroyInit();
        // Unbinding nulls the view fields. That is why setHasMore, finishRefresh and
        // removeLoadMoreView check refreshLayout for null.
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog, and only the latest one is kept in loadingDialog for
        // hideLoading.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(),null);
        loadingDialog.show();
    }

    /**
     * This fragment also receives the event it posts in notifyOrdersChanged. It reloads only when
     * it is not the current tab or the host is not resumed. This relies on the tab position
     * equalling orderType. Any failure, including a host that is not MyOrderActivity, is caught and
     * printed.
     */
    public void onEventMainThread(UpdateOrderListEvent event){
        try {
            MyOrderActivity activity = (MyOrderActivity)getActivity();
            if(orderType!=activity.currentPosition || !activity.resumed){
                ((IOrderPresenter)presenter).loadOrders(getStatusCode(orderType),true);
            }
        }catch (Exception e){
            e.printStackTrace();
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
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void addComponent(LifeCycleComponent lifeCycleComponent) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onResumeHook() {

    }

    @Override
    public void onPauseHook() {

    }

    @Override
    public void onDataUpdated(Object event) {

    }

    @Override
    public boolean isLazyLoaded() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setHasMore(boolean refreshing) {
        if(refreshLayout!=null) {
            refreshLayout.loadMoreComplete(refreshing);
        }
    }

    @Override
    public void finishRefresh() {
        if(refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void removeLoadMoreView(boolean loading) {
        if(refreshLayout!=null) {
            refreshLayout.removeLoadMoreView(loading);
        }
    }

    @Override
    public void showOrders(List<OrderListBean.DataEntity.OrderListEntity> lists) {
        // Replaces the page data. The adapter is created only once and afterwards just receives
        // the new list, so its orderType and presenter stay the ones from the first call.
        this.orders = lists;
        if(adapter==null){
            adapter = new OrderListAdapter(getActivity(),(IOrderPresenter)presenter,orderType,lists);
            listView.setAdapter(adapter);
        }
        else{
            adapter.setOrders(lists);
        }
        // The height is taken only when the bar is hidden or nothing has been stored yet. This
        // keeps a shrunken list height from being saved as the full height.
        if(combineLayout.getVisibility()!=View.VISIBLE || listHeight==0) {
            listHeight = listView.getHeight();
        }
        // Set again on every call. Checking or unchecking an order shows or hides the combine bar.
        adapter.setOnOrderCheckedListener(new OrderListAdapter.OnOrderCheckedListener() {
            @Override
            public void onCheckedChanged(boolean checked,int ordersSelected) {
                updateCombineBar(checked);
            }
        });
        // Expands every group, because group clicks are consumed and cannot expand them.
        for(int i = 0;i<adapter.getGroupCount();i++){
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Uses the group position i as the index into orders, opens the detail screen with
                // that order's code, and consumes the click.
                OrderListBean.DataEntity.OrderListEntity orderListEntity = orders.get(i);
                Intent intent = new Intent(getActivity(),MyOrderDetailActivity.class);
                intent.putExtra("intentOrderCode",orderListEntity.getOrderCode());
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Slides the bar in only when it is GONE, so repeated checks do not replay the animation.
     * Hiding always slides the bar out and gives the list its full size back.
     */
    private void updateCombineBar(boolean show){
        if(show){
            if(combineLayout.getVisibility()==View.GONE){
                YoYo.with(new SlideInUpAnimator()).duration(400).playOn(combineLayout);
                combineLayout.setVisibility(View.VISIBLE);
            }
        }
        else{
            YoYo.with(new SlideOutDownAnimator()).duration(500).playOn(combineLayout);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            listView.setLayoutParams(params);
            combineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyOrdersChanged() {
        // Without an adapter nothing is redrawn, but both events are still posted.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            // The bar's visibility follows whether any order in orders is still selected after the
            // change.
            updateCombineBar(adapter.hasSelected(orders));
        }
        EventBus.getDefault().post(new UpdateOrderListEvent());
        EventBus.getDefault().post(new UpdateShoppingCart());
    }

    @Override
    public void showConfirmPay(MulitiConfirmPayBean.Data data) {
        PayDialog payDialog = new PayDialog(getActivity());
        payDialog.show();
        // Touches outside the dialog do not dismiss it.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.bindData(data);
        // When the pay dialog closes, an automatic refresh of the list is started 150 ms later.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh(true);
                    }
                }, 150);
            }
        });
    }
}
