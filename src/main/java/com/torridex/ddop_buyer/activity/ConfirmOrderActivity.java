/*
 * Order confirmation screen built as an MVP view. The activity asks its presenter to load the
 * member's address, to settle the chosen cart items again for a province, or to create the order,
 * and it draws the answers in showAddress, showConfirmOrder and showCreateOrder. The first
 * settlement comes from the "OrderData" extra, so it is drawn before any request is made. Two
 * fields are shared state: address gates submission and supplies the province, and cartKeys must
 * be set before showAddress runs or no re-settlement is asked for. A created order posts
 * UpdateShoppingCart, opens the pay screen and closes this one.
 */
package com.torridex.ddop_buyer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;
import com.torridex.ddop_buyer.adapter.OrderAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.domain.CreateOrderBean;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.confirmoirderpresenter.ConfirmOrderActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.confirmoirderpresenter.IConfirmOrderActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.IConfirmOrderActivityView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 确认订单: 收货地址、按商户分组的商品、运费和合计, 提交后生成订单并进入选择支付方式。
 * 购物车结算的结果由 "OrderData" 带入, 选中的购物车商品由 "JsonArray" 带入, 换地址后按新地址的省份重新结算。
 */
public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderActivityView {

    /**
     * Request code for the address picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_SELECT_ADDRESS = 1;
    /**
     * Result code the picker has to return, along with an "address" extra, for its choice to be
     * taken. Any other result, such as RESULT_CANCELED (0) after a back press, keeps the current
     * address.
     */
    private static final int RESULT_ADDRESS_SELECTED = 100;

    private RelativeLayout addressLayout;
    private TextView consigneeNameView;
    private TextView consigneePhoneView;
    private TextView addressView;
    private TextView noAddressView;
    private ExpandableListView expandableListView;
    private TextView totalQuantityView;
    private TextView deliveryFeeView;
    private TextView totalPriceView;
    private TextView submitButton;

    /**
     * Holds the latest dialog made by showLoading; hideLoading dismisses this reference.
     */
    private Dialog loadingDialog;
    private OrderAdapter adapter;
    /**
     * The address the order ships to, null until showAddress receives one. Submitting while it is
     * null only shows an error, and its id is parsed to an int for createOrder.
     */
    private AddressBean address;
    /**
     * Selected cart items from the "JsonArray" extra, sent again with each new province. It stays
     * null when the extra is absent or not a JSON array; address changes then redraw only the
     * header.
     */
    private JSONArray cartKeys;

    @Override
    protected Presenter createPresenter() {
        return new ConfirmOrderActivityPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.settle_accounts));
        setContentView(R.layout.activity_confirm_order);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        consigneeNameView = (TextView) findViewById(R.id.tv_consignee_name);
        consigneePhoneView = (TextView) findViewById(R.id.tv_consignee_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        noAddressView = (TextView) findViewById(R.id.tv_no_address);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        totalQuantityView = (TextView) findViewById(R.id.tv_total_quantity);
        deliveryFeeView = (TextView) findViewById(R.id.tv_total_delievery_fee);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        submitButton = (TextView) findViewById(R.id.bt_submit_order);

        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        // 商户组始终展开, 点击不收起
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The caller hands in a finished settlement, so the list and totals show at once. A
        // missing extra, or one that parses to null, leaves them empty.
        String orderData = getIntent().getStringExtra("OrderData");
        if (!TextUtils.isEmpty(orderData)) {
            ConfirmOrderBean bean = GsonUtil.fromJson(orderData, ConfirmOrderBean.class);
            if (bean != null) {
                showConfirmOrder(bean.getData());
            }
        }
        // Parsed before loadAddress is called, so the address callback finds cartKeys set whenever
        // it arrives and can settle again for that province.
        String jsonArray = getIntent().getStringExtra("JsonArray");
        if (!TextUtils.isEmpty(jsonArray)) {
            try {
                cartKeys = new JSONArray(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((IConfirmOrderActivityPresenter) presenter).loadAddress(ZJSJApplication.getInstance().getUserBean().memberNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                // The address screen receives selectAddress true and, when an address is already
                // chosen, its id as IntentAddress. The pick comes back in onActivityResult.
                Intent intent = new Intent(this, ReceiverAddressActivity.class);
                intent.putExtra("selectAddress", true);
                if (address != null) {
                    intent.putExtra("IntentAddress", address.id);
                }
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;
            case R.id.bt_submit_order:
                // Without an address there is no address id to order with, so no request is sent
                // and only the error text is shown.
                if (address == null) {
                    showError(getString(R.string.please_input_address));
                } else {
                    ((IConfirmOrderActivityPresenter) presenter).createOrder(ZJSJApplication.getInstance().getTokenId(),
                            ZJSJApplication.getInstance().getUserBean().memberNo, Integer.parseInt(address.id));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass. A null data Intent or a null "address" extra keeps the
        // current address. Going through showAddress also settles the cart again for the new
        // province.
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_ADDRESS_SELECTED && data != null) {
            AddressBean selected = (AddressBean) data.getSerializableExtra("address");
            if (selected != null) {
                showAddress(selected);
            }
        }
    }

    @Override
    public void showConfirmOrder(ConfirmOrderBean.DataEntity dataEntity) {
        if (dataEntity == null) {
            return;
        }
        // The adapter is made once; later settlements swap its merchant list, so the list view
        // keeps the same adapter.
        if (adapter == null) {
            adapter = new OrderAdapter(this, dataEntity.getMerchantList());
            expandableListView.setAdapter(adapter);
        } else {
            adapter.setMerchants(dataEntity.getMerchantList());
        }
        // Every group is expanded again after each update, because ExpandableListView shows new
        // groups collapsed. The click listener above keeps them open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // The quantity sits between the R.string.gong and R.string.jian texts. The fee and the
        // total both go through StringUtils.formatDecimal, and the total is placed in the
        // R.string.count_money format.
        totalQuantityView.setText(getString(R.string.gong) + dataEntity.getTotalQuantity() + getString(R.string.jian));
        deliveryFeeView.setText(getString(R.string.total_delievery_fee) + StringUtils.formatDecimal(dataEntity.getTotalDelieveryFee()));
        totalPriceView.setText(String.format(getString(R.string.count_money), StringUtils.formatDecimal(dataEntity.getTotalPrice())));
    }

    /**
     * null 表示还没有默认收货地址; 有地址时按它的省份重新结算运费。
     */
    @Override
    public void showAddress(AddressBean addressBean) {
        address = addressBean;
        // Null hides the consignee views and leaves address null, which blocks submission; no
        // re-settlement is asked for.
        if (addressBean == null) {
            noAddressView.setVisibility(View.VISIBLE);
            consigneeNameView.setVisibility(View.GONE);
            consigneePhoneView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            return;
        }
        noAddressView.setVisibility(View.GONE);
        consigneeNameView.setVisibility(View.VISIBLE);
        consigneePhoneView.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.VISIBLE);
        consigneeNameView.setText(addressBean.consigneeName);
        consigneePhoneView.setText(addressBean.consigneePhone);
        // Province, city, county and detail are joined with no separator.
        addressView.setText(addressBean.provinceName + addressBean.cityName + addressBean.countyName + addressBean.detailAddress);
        // Every address shown, including the first one loaded, asks again with its province
        // number. Without cart keys, the totals from "OrderData" stay as they are.
        if (cartKeys != null) {
            ((IConfirmOrderActivityPresenter) presenter).submitOrder(addressBean.provinceNo, cartKeys);
        }
    }

    /**
     * 订单已生成: 购物车中的这些商品已下单, 进入选择支付方式。
     */
    @Override
    public void showCreateOrder(CreateOrderBean.DataEntity dataEntity) {
        // A missing result or an empty trade number keeps the user on this screen, with nothing
        // shown.
        if (dataEntity == null || TextUtils.isEmpty(dataEntity.getTradeNo())) {
            return;
        }
        // Posted before leaving, so anything subscribed to UpdateShoppingCart can refresh the cart
        // after these items are ordered.
        eventBus.post(new UpdateShoppingCart());
        // The pay screen gets the trade number and the total amount. finish() keeps back
        // navigation from returning to an order that is already placed.
        Intent intent = new Intent(this, SelectPayTypeActivity.class);
        intent.putExtra("tradeNo", dataEntity.getTradeNo());
        intent.putExtra("totalMoney", dataEntity.getTotalAmount());
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoading() {
        // A new dialog is made on each call.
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
}
