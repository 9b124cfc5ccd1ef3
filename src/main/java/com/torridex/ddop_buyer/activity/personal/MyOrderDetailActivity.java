/*
 * Shows one order's detail screen. It reads an order code from the launching intent, asks the
 * presenter to load it, and fills a ListView whose header, goods rows and footer show the
 * consignee, the amounts, the goods and the timestamps. showOrderDetail stores the returned bean
 * in orderDetail, which onClick and the status helpers read later. resolveStatusText picks a
 * layout for the plain order status or, when a refund status is present, hands off to
 * resolveRefundStatusText, and each branch decides which bottom buttons are shown. Clicks either
 * go back through the presenter or open other screens, and a later reload repeats the whole
 * rendering.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.ExpressQueryActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.refundgoods.RefundActivity;
import com.torridex.ddop_buyer.adapter.ExpressImageAdapter;
import com.torridex.ddop_buyer.adapter.OrderDetailAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.event.UpdateOrderDetailEvent;
import com.torridex.ddop_buyer.event.UpdateOrderListEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter.IOrderDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter.OrderDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.IOrderDetailView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * Implements IOrderDetailView so the presenter can report back through showLoading,
 * showOrderDetail, showOrderProgress, showMessageAndReload and the related callbacks.
 */
public class MyOrderDetailActivity extends BaseActivity implements IOrderDetailView {


    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tv_CancelOrder)
    TextView cancelOrderButton;
    @Bind(R.id.tv_pay)
    TextView payButton;
    @Bind(R.id.ll_bottom)
    LinearLayout bottomLayout;
    @Bind(R.id.tv_confirm_receipt)
    TextView confirmReceiptButton;
    /**
     * These three views are inflated once without a parent and attached to the list views later;
     * reloads reuse the same instances.
     */
    View headerView;
    View footerView;
    View expressFooterView;
    /**
     * Taken from the "intentOrderCode" extra; it is used for the first load, for confirm receipt
     * and for every reload.
     */
    String orderCode;
    /**
     * Null until the presenter delivers its first result to showOrderDetail; the refund cases in
     * onClick check for null before reading it.
     */
    OrderDetailBean orderDetail;
    LinearLayout headServiceLayout;
    @Bind(R.id.ll_service)
    LinearLayout serviceLayout;
    @Bind(R.id.tv_returns)
    TextView returnsButton;
    @Bind(R.id.tv_returnsDetail)
    TextView returnsDetailButton;
    @Bind(R.id.tv_refund)
    TextView refundButton;
    RelativeLayout circleLayout;
    /**
     * This is the same LayoutParams object each time, changed on every render: refund states give
     * it a fixed dimension width and other states set it to -2.
     */
    ViewGroup.LayoutParams circleLayoutParams;
    RelativeLayout returnLayout;
    /**
     * Holds only the most recently created loading dialog, which is the one hideLoading dismisses.
     */
    private Dialog loadingDialog;
    private TextView consigneeNameView;
    private TextView consigneePhoneView;
    private TextView addressView;
    private TextView remainTimeView;
    private TextView orderCodeView;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView sendTimeView;
    private TextView receiveTimeView;
    private TextView cancelTimeView;
    private TextView merchantNameView;
    private RelativeLayout headLayout;
    private RelativeLayout remainTimeLayout;
    private TextView orderStateView;
    private TextView orderTypeView;
    private TextView quantityView;
    private TextView dealWithView;
    private TextView amountPayableView;
    private TextView outOfPocketView;
    private TextView amountPaidView;
    private ListView expressListView;
    private TextView deliveryFeeView;
    private TextView returnPriceView;
    private TextView returnPaidTotalView;
    /**
     * Both refund time views belong to expressFooterView, not to the header or footer of the main
     * list.
     */
    private TextView refundCreateTimeView;
    private TextView refundDealTimeView;


    /**
     * Every presenter call in this class casts to IOrderDetailPresenter, so whatever buildPresenter
     * returns must implement it.
     */
    @Override
    protected Presenter createPresenter() {
        // The base class keeps whatever is returned here as presenter, and this class casts that
        // value to IOrderDetailPresenter for every call.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_detail_layout);
        // Registering here and unregistering in onDestroy is what lets onEventMainThread receive
        // UpdateOrderDetailEvent while this screen exists.
        eventBus.register(this);
        setTitle2(getString(R.string.order_detail));
        // Binding must come before initViewsAndLoad, which sets listeners on the bound buttons.
        // setContentView must come before binding so the views exist.
        ButterKnife.bind(this);
        initViewsAndLoad();
    }

    private void initViewsAndLoad() {
        // The views are inflated with a null parent because the ListView adds them as its header
        // and footer in showOrderDetail.
        headerView = View.inflate(this, R.layout.order_detail_headview_layout, null);
        footerView = View.inflate(this, R.layout.order_detail_footview_layout, null);
        expressFooterView=View.inflate(this,R.layout.order_detail_express_footview_layout,null);
        // The refund time views are looked up here even though expressFooterView is only attached
        // to expressListView once a refund status is rendered.
        refundCreateTimeView= (TextView) expressFooterView.findViewById(R.id.tv_refundCreateTime);
        refundDealTimeView=(TextView)expressFooterView.findViewById(R.id.tv_refundDealTime);

        circleLayout = (RelativeLayout) headerView.findViewById(R.id.mCircleLayout);
        returnLayout = (RelativeLayout) headerView.findViewById(R.id.mRelReturn);
        // The params are captured once so resolveStatusText can change the width and reapply it on
        // every render.
        circleLayoutParams = circleLayout.getLayoutParams();
        orderStateView = (TextView) headerView.findViewById(R.id.tv_OrderState);
        deliveryFeeView = (TextView) headerView.findViewById(R.id.tv_dFee);
        quantityView = (TextView) headerView.findViewById(R.id.tv_quantity);
        dealWithView = (TextView) headerView.findViewById(R.id.tv_deal_with);
        amountPayableView = (TextView) headerView.findViewById(R.id.tv_amount_payable);
        outOfPocketView = (TextView) headerView.findViewById(R.id.tv_out_of_pocket);
        amountPaidView = (TextView) headerView.findViewById(R.id.tv_amount_paid);
        orderTypeView = (TextView) headerView.findViewById(R.id.tv_OrderType);
        orderCodeView = (TextView) headerView.findViewById(R.id.tv_OrderCode);
        consigneeNameView = (TextView) headerView.findViewById(R.id.tv_name);
        consigneePhoneView = (TextView) headerView.findViewById(R.id.tv_phone);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        merchantNameView = (TextView) headerView.findViewById(R.id.tv_merchantName);
        returnPaidTotalView = (TextView) headerView.findViewById(R.id.mReturnPaidTotalAmount);
        returnPriceView = (TextView) headerView.findViewById(R.id.mReturnPrice);
        headLayout = (RelativeLayout) headerView.findViewById(R.id.relHead);
        headServiceLayout = (LinearLayout) headerView.findViewById(R.id.llService);
        createTimeView = (TextView) footerView.findViewById(R.id.tv_createTime);
        payTimeView = (TextView) footerView.findViewById(R.id.tv_payTime);
        sendTimeView = (TextView) footerView.findViewById(R.id.tv_sendTime);
        receiveTimeView = (TextView) footerView.findViewById(R.id.tv_receiveTime);
        cancelTimeView = (TextView) footerView.findViewById(R.id.tv_cancelTime);
        remainTimeLayout = (RelativeLayout) footerView.findViewById(R.id.rel_remainTime);
        remainTimeView = (TextView) footerView.findViewById(R.id.tv_remainTime);
        // The delivery list sits inside the main list's footer; the status branches fill it and
        // show it.
        expressListView = (ListView) footerView.findViewById(R.id.lv_express);
        // Only these three buttons get listeners up front. The returns, returns detail, refund,
        // service and merchant name views get theirs only when a render shows them.
        cancelOrderButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        confirmReceiptButton.setOnClickListener(this);
        orderCode = getIntent().getStringExtra("intentOrderCode");
        // With no order code no request is made, and the list stays without a header, footer or
        // adapter.
        if (orderCode != null)
            ((IOrderDetailPresenter) presenter).loadOrderDetail(ZJSJApplication.getInstance().getTokenId(), orderCode);
    }


    /**
     * This is a protected hook, so a subclass can supply a different IOrderDetailPresenter and
     * createPresenter will return it.
     */
    protected IOrderDetailPresenter buildPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call, and the reference to any earlier one is replaced.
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

    /**
     * A fresh Intent is built for every click, but only the cases that start an activity use it.
     * Dispatch goes by view id, which covers every view that registered this activity as its
     * listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The merchant name listener is only set in showOrderDetail after orderDetail is
            // assigned, so orderDetail is populated when this case runs.
            case R.id.tv_merchantName:
                intent.setClass(this, SingleMerchantDetailActivity.class);
                intent.putExtra("merchantNo", orderDetail.getData().getMerchantNo());
                startActivity(intent);
                break;
            case R.id.tv_CancelOrder:
                // createConfirmDialog already shows the dialog and wires the left button to
                // dismiss it. Only the right button leads on to the cancel request.
                final NormalDialog dialog = createConfirmDialog(getResources().getString(R.string.confirm_cancel_order));
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        ((IOrderDetailPresenter) presenter).cancelOrder(ZJSJApplication.getInstance().getTokenId(), orderDetail.getData().getOrderCode());

                    }
                });
                break;
            case R.id.tv_pay:
                ((IOrderDetailPresenter) presenter).confirmPay(orderDetail.getData().getOrderCode());
                break;
            case R.id.tv_confirm_receipt:
                // The confirm receipt call below uses the orderCode field taken from the intent.
                final NormalDialog normalDialog = createConfirmDialog(getString(R.string.confirm_sign_for) + "？");
                normalDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        normalDialog.dismiss();
                        ((IOrderDetailPresenter) presenter).confirmReceipt(ZJSJApplication.getInstance().getTokenId(), orderCode);
                    }
                });
                break;
            // llService is the header's service area and ll_service is the bottom one. Both open
            // the same chat, seeded with a message built from the order data.
            case R.id.llService:
                try {
                    Intent i = IMIntentUtils.createChatIntent(IMIntentUtils.buildOrderDetailMessage(orderDetail.getData()), this);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_service:
                try {
                    Intent i = IMIntentUtils.createChatIntent(IMIntentUtils.buildOrderDetailMessage(orderDetail.getData()), this);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Starts a return request. orderPrice is attached only when a detail has been loaded;
            // without one, RefundActivity gets the order code alone.
            case R.id.tv_returns:
                intent.setClass(this, RefundActivity.class);
                intent.putExtra("toWhere", 1);
                intent.putExtra("refundType", 0);//0--退货 1--退款
                intent.putExtra("orderCode", orderCode);
                if (orderDetail != null && orderDetail.getData() != null) {
                    intent.putExtra("orderPrice", orderDetail.getData().getPaidTotalAmount());//实付金额
                }
                startActivity(intent);
                break;
            case R.id.tv_returnsDetail://退货详情
                // The tag holds the order status that resolveStatusText stored. If it is missing
                // or not an Integer, the click does nothing.
                Object object = v.getTag();
                if (object != null && object instanceof Integer) {
                    int status = (int) object;
                    intent.setClass(this, RefundActivity.class);
                    intent.putExtra("orderCode", orderCode);
                    // Status 2 is the undelivered state, so the refund screen is told the goods
                    // were not shipped.
                    if (status == 2) {
                        intent.putExtra("orderUnDeliver", true);
                    }
                    if (orderDetail != null && orderDetail.getData() != null) {

                        if (!TextUtils.isEmpty(orderDetail.getData().getRefundStatus())) {
                            // Maps the refund status to a target page. For example, "1" gives
                            // toWhere 5, "3" gives 3, and "4" or "6" give 4. If the refund status
                            // is empty, no toWhere extra is added. Integer.valueOf needs a decimal
                            // string.
                            Integer refundStatus = Integer.valueOf(orderDetail.getData().getRefundStatus());
                            if (refundStatus < 2) {
                                intent.putExtra("toWhere", 5);
                            } else if (refundStatus < 4) {
                                intent.putExtra("toWhere", 3);
                            } else {
                                intent.putExtra("toWhere", 4);
                            }
                        }
                        intent.putExtra("orderPrice", orderDetail.getData().getPaidTotalAmount());//实付金额
                    }

                    startActivity(intent);

                }

                break;
            // Refund before delivery. Its listener is only set in the status 2 branch, and
            // orderUnDeliver is always sent as true.
            case R.id.tv_refund:
                intent.setClass(this, RefundActivity.class);
                intent.putExtra("toWhere", 2);
                intent.putExtra("refundType", 1);//0--退货 1--退款
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("orderUnDeliver", true);
                if (orderDetail != null && orderDetail.getData() != null) {
                    intent.putExtra("orderPrice", orderDetail.getData().getPaidTotalAmount());//实付金额
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then finish is called explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public void showOrderDetail(OrderDetailBean orderDetail) {
        // A null result is ignored, and the screen keeps whatever an earlier render showed.
        if (orderDetail != null) {
            this.orderDetail = orderDetail;
            // These listeners are attached here rather than at creation because their click
            // handlers read orderDetail.
            headServiceLayout.setOnClickListener(this);
            serviceLayout.setOnClickListener(this);
            // resolveStatusText reads this.orderDetail for the delivery fee, so the assignment
            // above must happen first.
            orderStateView.setText(resolveStatusText(orderDetail.getData()));
            // Concatenating with "" makes setText receive a CharSequence; a plain int would select
            // the resource-id overload.
            quantityView.setText("" + orderDetail.getData().getQuantity());
            // Type 0 gets the red futures label, and every other type gets the green spot label.
            if (orderDetail.getData().getType() == 0) {
                orderTypeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_red));
                orderTypeView.setText(getString(R.string.futures_of_single));
            } else {
                orderTypeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_solid_green));
                orderTypeView.setText(getString(R.string.single_spot));
            }
            orderCodeView.setText(orderDetail.getData().getOrderCode());
            consigneeNameView.setText(orderDetail.getData().getConsigneeName());
            consigneePhoneView.setText(orderDetail.getData().getConsigneePhone());
            addressView.setText(orderDetail.getData().getDetailAddress());
            merchantNameView.setText(orderDetail.getData().getMerchantName());
            merchantNameView.setOnClickListener(this);
            createTimeView.setVisibility(View.VISIBLE);
            createTimeView.setText(getString(R.string.create_order_time) + "：" + orderDetail.getData().getCreateTime());
            OrderDetailAdapter adapter = new OrderDetailAdapter(this, orderDetail.getData().getMerchantName(), orderDetail.getData().getOrderGoodsItems());
            // The count checks add the header and footer only on the first load, so reloads do not
            // stack duplicates. The header is added before setAdapter, which older ListView
            // versions require.
            if (listView.getHeaderViewsCount() <= 0)
                listView.addHeaderView(headerView);
            if (listView.getFooterViewsCount() <= 0)
                listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            // The goods click listener is installed only when there is at least one goods item.
            if (orderDetail.getData().getOrderGoodsItems() != null && !orderDetail.getData().getOrderGoodsItems().isEmpty()) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The header takes position 0, so goods rows start at 1 and are
                            // shifted back by one. For example, with 3 goods, position 2 opens the
                            // item at index 1. Any exception from an out-of-range position is
                            // printed and the click is dropped.
                            if (position == 0 || position == orderDetail.getData().getOrderGoodsItems().size() + 2)
                                return;
                            Intent intent = new Intent(MyOrderDetailActivity.this, CommodityDetailActivity.class);
                            intent.putExtra("goodsNo", orderDetail.getData().getOrderGoodsItems().get(position - 1).getGoodsNo());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showOrderProgress(String message, boolean finishPage) {
        showShortToast(message);
        // finishPage lets the presenter close the screen after the message, for example after an
        // action that ends this view.
        if (finishPage) {
            finish();
        }
    }

    @Override
    public void showMessageAndReload(String message) {
        // Same sequence as onEventMainThread: tell the order list and cart to refresh, then reload
        // this order with the same orderCode.
        showShortToast(message);
        eventBus.post(new UpdateOrderListEvent());//刷新订单
        eventBus.post(new UpdateShoppingCart());//刷新购物车

        ((IOrderDetailPresenter) presenter).loadOrderDetail(ZJSJApplication.getInstance().getTokenId(), orderCode);
    }

    @Override
    public void showWarning(String message) {
        showShortToast(message);
    }

    /**
     * 订单状态处理
     */
    private String resolveStatusText(OrderDetailBean.DataEntity data) {
        String text = null;
        // The raw status is stored on the returns detail button so onClick can tell the
        // undelivered case (2) from the others.
        returnsDetailButton.setTag(data.getStatus());
        //重新设置中间的大圆
        if (!TextUtils.isEmpty(data.getRefundStatus())) {
            //退货页面
            circleLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.DIMEN_300_0PX);
            circleLayout.setLayoutParams(circleLayoutParams);
            circleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_custom_circle_white));
            // The footer is added at most once, so repeated refund renders reuse it.
            if(expressListView.getFooterViewsCount()<=0){
                expressListView.addFooterView(expressFooterView);
            }
            expressFooterView.setVisibility(View.VISIBLE);
            text = resolveRefundStatusText(data);

        } else {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which returns the circle to its natural
            // width.
            circleLayoutParams.width = -2;
            circleLayout.setLayoutParams(circleLayoutParams);
            circleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap_circle_white));
            returnLayout.setVisibility(View.GONE);
            expressFooterView.setVisibility(View.GONE);
           // The fee is read through the orderDetail field instead of data; both are the same
           // object when called from showOrderDetail.
           deliveryFeeView.setVisibility(View.VISIBLE);
           deliveryFeeView.setText(getString(R.string.total_delievery_fee)+orderDetail.getData().getdFee());
            // Views are reused across reloads, so each branch sets every view it depends on;
            // anything a branch leaves alone keeps its earlier state. The status values 0 to 5
            // match the string resources chosen below. Any other status leaves text null and the
            // previous buttons in place.
            switch (data.getStatus()) {
                case 0:
                    dealWithView.setVisibility(View.GONE);
                    amountPayableView.setVisibility(View.GONE);
                    // For the cancelled state only one amount row is used, with the "deal with"
                    // label and the total amount.
                    outOfPocketView.setText(getString(R.string.deal_with) + "￥");
                    amountPaidView.setText(data.getTotalAmount() + "");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    returnsButton.setVisibility(View.GONE);
                    returnsDetailButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    // Visibility is set twice here, and the later call wins: the button ends up
                    // INVISIBLE, so it keeps its space in the bar.
                    returnsDetailButton.setVisibility(View.INVISIBLE);
                    confirmReceiptButton.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(data.getOrderCancelTime())) {
                        // The cancel time is shown in the pay time row, because this state has no
                        // payment time.
                        payTimeView.setText(getString(R.string.order_cancel_time) + "：" + data.getOrderCancelTime());
                        payTimeView.setVisibility(View.VISIBLE);
                    }
                    headLayout.setBackgroundColor(getResources().getColor(R.color.font_secondary_color));
                    orderStateView.setTextColor(getResources().getColor(R.color.font_secondary_color));
                    quantityView.setTextColor(getResources().getColor(R.color.font_secondary_color));
                    remainTimeLayout.setVisibility(View.GONE);
                    text = getString(R.string.order_cancel);
                    break;
                // Unpaid orders show the cancel and pay buttons, whose listeners were set in
                // initViewsAndLoad.
                case 1:
                    //未付款
                    headLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    orderStateView.setTextColor(getResources().getColor(R.color.black));
                    quantityView.setTextColor(getResources().getColor(R.color.black));
                    dealWithView.setVisibility(View.GONE);
                    amountPayableView.setVisibility(View.GONE);
                    outOfPocketView.setText(getString(R.string.deal_with) + "￥");
                    amountPaidView.setText(data.getTotalAmount() + "");
                    remainTimeLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    returnsButton.setVisibility(View.GONE);
                    returnsDetailButton.setVisibility(View.GONE);
                    confirmReceiptButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    text = getString(R.string.unpay);
                    break;
                // For undelivered orders, both the amount due and the amount paid are shown, and
                // only the refund button is offered.
                case 2:
                    headLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    orderStateView.setTextColor(getResources().getColor(R.color.black));
                    quantityView.setTextColor(getResources().getColor(R.color.black));
                    remainTimeLayout.setVisibility(View.GONE);
                    dealWithView.setText(getString(R.string.deal_with) + "￥");
                    amountPayableView.setText(data.getTotalAmount() + "");
                    outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                    amountPaidView.setText(data.getPaidTotalAmount() + "");
                    if (!TextUtils.isEmpty(data.getPaymentTime())) {
                        payTimeView.setText(getString(R.string.pay_time) + "：" + data.getPaymentTime());
                        payTimeView.setVisibility(View.VISIBLE);
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    returnsButton.setVisibility(View.GONE);
                    returnsDetailButton.setVisibility(View.GONE);
                    confirmReceiptButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.VISIBLE);
                    // The refund listener is only attached here, so the tv_refund case in onClick
                    // is reachable only after a status 2 render.
                    refundButton.setOnClickListener(this);
                    text = getString(R.string.undeliver);
                    break;
                // For orders awaiting receipt, both return and confirm receipt are offered, along
                // with the delivery list and the remaining confirmation time.
                case 3:
                    headLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    orderStateView.setTextColor(getResources().getColor(R.color.black));
                    quantityView.setTextColor(getResources().getColor(R.color.black));
                    dealWithView.setText(getString(R.string.deal_with) + "￥");
                    amountPayableView.setText(data.getTotalAmount() + "");
                    outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                    amountPaidView.setText(data.getPaidTotalAmount() + "");
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    returnsButton.setVisibility(View.VISIBLE);
                    returnsButton.setOnClickListener(this);
                    returnsDetailButton.setVisibility(View.GONE);
                    confirmReceiptButton.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.GONE);
                    // The remaining time row is hidden when the value is empty or equals the
                    // literal zero-hours text.
                    if (TextUtils.isEmpty(data.getConfirmRemainingTime()) || "0小时".equals(data.getConfirmRemainingTime())) {
                        remainTimeLayout.setVisibility(View.GONE);
                    } else {
                        remainTimeLayout.setVisibility(View.VISIBLE);
                        remainTimeView.setText(getString(R.string.remain) + data.getConfirmRemainingTime());
                    }
                    if (!TextUtils.isEmpty(data.getPaymentTime())) {
                        payTimeView.setText(getString(R.string.pay_time) + "：" + data.getPaymentTime());
                        payTimeView.setVisibility(View.VISIBLE);
                    }
                    expressListView.setVisibility(View.VISIBLE);
                    expressListView.setAdapter(new ExpressImageAdapter(activity, data.getOrderDelivery()));
                    // Delivery rows are clickable here and open either a receipt photo or a
                    // logistics query.
                    expressListView.setOnItemClickListener(new ExpressImageItemClickListener(data.getOrderDelivery()));
                    text = getString(R.string.unreceiver);
                    break;
                case 4:
                    dealWithView.setText(getString(R.string.deal_with) + "￥");
                    amountPayableView.setText(data.getTotalAmount() + "");
                    outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                    amountPaidView.setText(data.getPaidTotalAmount() + "");
                    headLayout.setBackgroundColor(getResources().getColor(R.color.font_secondary_color));
                    orderStateView.setTextColor(getResources().getColor(R.color.font_secondary_color));
                    quantityView.setTextColor(getResources().getColor(R.color.font_secondary_color));
                    remainTimeLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.getPaymentTime())) {
                        payTimeView.setText(getString(R.string.pay_time) + "：" + data.getPaymentTime());
                        payTimeView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getReceiveTime())) {
                        receiveTimeView.setText(getString(R.string.receive_time) + "：" + data.getReceiveTime());
                        receiveTimeView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getDealCancelTime())) {
                        cancelTimeView.setText(getString(R.string.cancel_time) + "：" + data.getDealCancelTime());
                        cancelTimeView.setVisibility(View.VISIBLE);
                    }
                    // For this state the whole bottom bar is hidden, so no action buttons are
                    // shown.
                    bottomLayout.setVisibility(View.GONE);
                    expressListView.setVisibility(View.VISIBLE);
                    expressListView.setAdapter(new ExpressImageAdapter(activity, data.getOrderDelivery()));
                    text = getString(R.string.trade_reversals);
                    break;
                // For closed orders the bar stays visible, but every button is GONE or INVISIBLE,
                // and the delivery list stays clickable.
                case 5:
                    headLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    orderStateView.setTextColor(getResources().getColor(R.color.black));
                    quantityView.setTextColor(getResources().getColor(R.color.black));
                    remainTimeLayout.setVisibility(View.GONE);
                    dealWithView.setText(getString(R.string.deal_with) + "￥");
                    amountPayableView.setText(data.getTotalAmount() + "");
                    outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                    amountPaidView.setText(data.getPaidTotalAmount() + "");
                    expressListView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    returnsButton.setVisibility(View.GONE);
                    returnsDetailButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    returnsDetailButton.setVisibility(View.INVISIBLE);
                    confirmReceiptButton.setVisibility(View.INVISIBLE);
                    expressListView.setAdapter(new ExpressImageAdapter(activity, data.getOrderDelivery()));
                    expressListView.setOnItemClickListener(new ExpressImageItemClickListener(data.getOrderDelivery()));
                    if (!TextUtils.isEmpty(data.getPaymentTime())) {
                        payTimeView.setText(getString(R.string.pay_time) + "：" + data.getPaymentTime());
                        payTimeView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getReceiveTime())) {
                        receiveTimeView.setText(getString(R.string.receive_time) + "：" + data.getReceiveTime());
                        receiveTimeView.setVisibility(View.VISIBLE);
                    }
                    text = getString(R.string.deal_close);
                    break;
            }
        }
        return text;
    }

    /**
     * 退货状态展示
     */
    private String resolveRefundStatusText(OrderDetailBean.DataEntity data) {
        // Called only when the refund status is non-empty. It always shows the clickable delivery
        // list and the payment time, then lays out the view for refund status "0" to "6".
        String text = null;
        expressListView.setVisibility(View.VISIBLE);
        expressListView.setAdapter(new ExpressImageAdapter(activity, data.getOrderDelivery()));
        expressListView.setOnItemClickListener(new ExpressImageItemClickListener(data.getOrderDelivery()));

        if (!TextUtils.isEmpty(data.getPaymentTime())) {
            payTimeView.setText(getString(R.string.pay_time) + "：" + data.getPaymentTime());
            payTimeView.setVisibility(View.VISIBLE);
        }
        // The switch is on the string value. A null here would throw, but the caller only calls
        // this when the refund status is non-empty. Values outside "0" to "6" return null.
        switch (data.getRefundStatus()) {
            case "0":
                deliveryFeeView.setVisibility(View.VISIBLE);
                deliveryFeeView.setText(getString(R.string.total_delievery_fee) + orderDetail.getData().getdFee());
                returnLayout.setVisibility(View.GONE);
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                // Refund statuses "0" to "5" all show the returns detail button and attach its
                // listener, so onClick can route to the right refund page.
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                confirmReceiptButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.GONE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                text = getResources().getString(R.string.return_processing);//退货处理中
                break;
            case "1":
                // Finished states ("1" and "3") replace the delivery fee line with the original
                // amount, the fee and the refund amount.
                deliveryFeeView.setVisibility(View.GONE);
                returnLayout.setVisibility(View.VISIBLE);
                returnPaidTotalView.setText(getString(R.string.original_amount) + "￥" + data.getOldPaidTotalAmount()+"("+getString(R.string.total_delievery_fee)+data.getdFee()+")" );
                returnPriceView.setVisibility(View.VISIBLE);
                returnPriceView.setText(getString(R.string.refund_amount) + "￥" + data.getRefundFee());
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                confirmReceiptButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.VISIBLE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                refundDealTimeView.setText(getString(R.string.refund_deal_time)+data.getRefundDealTime());
                text = getResources().getString(R.string.return_work_out);
                break;
            case "2":
                deliveryFeeView.setVisibility(View.VISIBLE);
                deliveryFeeView.setText(getString(R.string.total_delievery_fee) + orderDetail.getData().getdFee());
                returnLayout.setVisibility(View.GONE);
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                confirmReceiptButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.GONE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                text = getResources().getString(R.string.refund_processing);//退款处理中
                break;
            case "3":
                returnLayout.setVisibility(View.VISIBLE);
                deliveryFeeView.setVisibility(View.GONE);
                returnPaidTotalView.setText(getString(R.string.original_amount) + "￥" + data.getOldPaidTotalAmount()+"("+getString(R.string.total_delievery_fee)+data.getdFee()+")");
                returnPriceView.setVisibility(View.VISIBLE);
                returnPriceView.setText(getString(R.string.refund_amount) + "￥" + data.getRefundFee());
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                confirmReceiptButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.VISIBLE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                refundDealTimeView.setText(getString(R.string.refund_deal_time)+data.getRefundDealTime());
                text = getResources().getString(R.string.refund_work_out);
                break;
            case "4":
                returnLayout.setVisibility(View.GONE);
                deliveryFeeView.setVisibility(View.VISIBLE);
                deliveryFeeView.setText(getString(R.string.total_delievery_fee) + orderDetail.getData().getdFee());
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                // Within refund status "4", confirm receipt is offered only while the order status
                // is still 3.
                if (3 == data.getStatus()) {//待妥投
                    confirmReceiptButton.setVisibility(View.VISIBLE);
                    confirmReceiptButton.setOnClickListener(this);
                } else {
                    confirmReceiptButton.setVisibility(View.GONE);
                }
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.GONE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                text = getResources().getString(R.string.replacing_goods_processing);//换货处理中
                break;
            case "5" :
                // For "5" the original amount text is filled in, but returnLayout and the refund
                // price are hidden.
                returnLayout.setVisibility(View.GONE);
                deliveryFeeView.setVisibility(View.GONE);
                returnPaidTotalView.setText(getString(R.string.original_amount) + "￥" + data.getOldPaidTotalAmount()+"("+getString(R.string.total_delievery_fee)+data.getdFee()+")");
                returnPriceView.setVisibility(View.GONE);
                outOfPocketView.setText(getString(R.string.out_of_pocket) + "￥");
                amountPaidView.setText(data.getPaidTotalAmount() + "");
                bottomLayout.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                returnsButton.setVisibility(View.GONE);
                returnsDetailButton.setVisibility(View.VISIBLE);
                returnsDetailButton.setOnClickListener(this);
                confirmReceiptButton.setVisibility(View.GONE);
                refundButton.setVisibility(View.GONE);
                refundCreateTimeView.setVisibility(View.VISIBLE);
                refundDealTimeView.setVisibility(View.VISIBLE);
                refundCreateTimeView.setText(getString(R.string.refund_create_time)+data.getRefundCreateTime());
                refundDealTimeView.setText(getString(R.string.refund_deal_time)+data.getRefundDealTime());
                text = getResources().getString(R.string.replacing_goods_work_out);//换货完成
                break;
            case "6":
                // "6" only sets the status text; every other view keeps the state from before.
                text = getResources().getString(R.string.return_cancle);//已取消
                break;
        }
        return text;
    }

    /**
     * 确认对话框
     */
    private NormalDialog createConfirmDialog(String title) {
        // Builds and shows the dialog at once. Outside touches do not close it, and the left
        // button only dismisses it. The caller must attach the right-button action.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.showTitle(false).contentGravity(Gravity.CENTER).contentTextColor(getResources().getColor(R.color.font_main_color))
                .content(title)
                .btnTextColor(getResources().getColor(R.color.font_blue), getResources().getColor(R.color.font_blue))
                .btnText(getResources().getString(R.string.cancel), getResources().getString(R.string.confirm))
                .cornerRadius(5.0F)
                .show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 筛选出收货凭证图片
     */
    private ArrayList<String> getReceiptImages(List<OrderDetailBean.DataEntity.OrderDeliveryEntity> deliveryEntitys) {
        ArrayList<String> receiptImages = new ArrayList<>();
        // Keeps only delivery entries of type 1, in list order and with duplicates, so their
        // positions line up with the photo pager.
        for (OrderDetailBean.DataEntity.OrderDeliveryEntity deliveryEntity : deliveryEntitys) {
            if (1 == deliveryEntity.getType()) {
                receiptImages.add(deliveryEntity.getDeliveryReceiptImage());
            }
        }
        return receiptImages;
    }

    /**
     * 物流图片条点击事件，如果是物流则查询物流，如果图片则放大图片
     */
    public class ExpressImageItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Holds the delivery list for the current render; a new listener is created on each
         * render.
         */
        private List<OrderDetailBean.DataEntity.OrderDeliveryEntity> deliveries;

        public ExpressImageItemClickListener(List<OrderDetailBean.DataEntity.OrderDeliveryEntity> deliveries) {
            this.deliveries = deliveries;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null list makes clicks do nothing. The position indexes deliveries directly, so a
            // position outside the list throws, and the exception is caught below.
            if (deliveries != null) {
                try {
                    OrderDetailBean.DataEntity.OrderDeliveryEntity deliveryEntity = deliveries.get(position);
                    // Type 1 entries are receipt images and open the photo pager; every other type
                    // opens the logistics query with that entry's codes.
                    if (deliveryEntity.getType() == 1) {
                        Intent intent = new Intent(MyOrderDetailActivity.this, PhotoPagerActivity.class);
                        ArrayList<String> receiptImages = getReceiptImages(deliveries);
                        intent.putExtra("current_item", 0);
                        intent.putExtra("photos", receiptImages);
                        // The 0 put above is overwritten here. indexOf returns the first matching
                        // image, so with duplicate images the pager opens at the first copy, and a
                        // missing image gives -1.
                        intent.putExtra("current_item", receiptImages.indexOf(deliveryEntity.getDeliveryReceiptImage()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyOrderDetailActivity.this, ExpressQueryActivity.class);
                        intent.putExtra("logisticCode", deliveryEntity.getLogisticCode());
                        intent.putExtra("logisticName", deliveryEntity.getLogisticName());
                        intent.putExtra("logisticTrackNo", deliveryEntity.getLogisticTrackNo());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 订单详情更新事件
     */
    public void onEventMainThread(UpdateOrderDetailEvent event) {
        eventBus.post(new UpdateOrderListEvent());//刷新订单
        eventBus.post(new UpdateShoppingCart());//刷新购物车
        ((IOrderDetailPresenter) presenter).loadOrderDetail(ZJSJApplication.getInstance().getTokenId(), orderCode);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, and unregistering stops further events from
        // reaching this activity.
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }
}
