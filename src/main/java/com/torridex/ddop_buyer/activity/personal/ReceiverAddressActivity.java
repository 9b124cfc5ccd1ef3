/*
 * Lists the user's receiver addresses and, when started with selectAddress true, returns the
 * tapped address to the caller. onCreate registers for events and sends ReceiverAddressListApi.
 * onSuccess creates or refreshes the adapter and, in select mode, attaches the item-click and
 * address-removed handlers. An UpdateReceiverAddressEvent either reloads everything or patches one
 * entry in place.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.AddressManagerAdapter;
import com.torridex.ddop_buyer.api.ReceiverAddressListApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.api_bean.ReceiverAddressBean;
import com.torridex.ddop_buyer.event.UpdateReceiverAddressEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import java.util.List;

/**
 * 选择收货地址
 */
public class ReceiverAddressActivity extends BaseActivity implements HttpListener {

    @Bind(R.id.tv_add_address)
    TextView addAddressView;
    @Bind(R.id.lv_address)
    ListView addressListView;
    List<AddressBean> addressList;

    /**
     * 适配器
     */
    private AddressManagerAdapter adapter;
    /**
     * 加载进度条
     */
    private Dialog loadingDialog;
    /**
     * 是否为选择收货地址
     */
    private boolean selectAddress;
    /**
     * 上个页面传递的收货地址id
     */
    private String intentAddress;

    @Override
    protected Presenter createPresenter() {
        // There is no presenter; the list request goes straight through HttpManager with this
        // activity as its HttpListener.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.manage_address));
        setContentView(R.layout.activity_receiver_address);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets events only
        // while the activity is alive.
        eventBus.register(this);
        bindListeners();
        loadAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Closes a loading dialog that may still be open if the request never answered.
        hideLoading();
    }

    public void onEventMainThread(UpdateReceiverAddressEvent event) {
        // A selected event reloads the whole list from the server. Otherwise the event's fields
        // are copied onto each adapter entry whose equals matches, and the list redraws; an
        // address with no equal entry is not added.
        if (event.getSelected()){
            loadAddressList();
        }else {
            AddressBean address = event.getAddress();

            List<AddressBean> list = adapter.getList();
            for (AddressBean addressBean : list) {
                if (addressBean.equals(address)) {
                    addressBean.setConsigneeName(address.getConsigneeName());
                    addressBean.setConsigneePhone(address.getConsigneePhone());
                    addressBean.setProvinceNo(address.getProvinceNo());
                    addressBean.setProvinceName(address.getProvinceName());
                    addressBean.setCityNo(address.getCityNo());
                    addressBean.setCityName(address.getCityName());
                    addressBean.setCountyNo(address.getCountyNo());
                    addressBean.setCountyName(address.getCountyName());
                    addressBean.setDetailAddress(address.getDetailAddress());
                    addressBean.setPostalCode(address.getPostalCode());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadAddressList() {
        showLoading();
        // The extras are read again on every load. IntentAddress is the id to mark as selected,
        // and selectAddress, false when absent, turns on pick-and-return mode.
        intentAddress = getIntent().getStringExtra("IntentAddress");
        selectAddress = getIntent().getBooleanExtra("selectAddress",false);
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        ReceiverAddressListApi api = new ReceiverAddressListApi(this, params, this);
        HttpManager.getInstance().send(api);
    }

    private void bindListeners() {
        addAddressView.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(ReceiverAddressActivity.this,null);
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

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_address){
            // The list is not reloaded on return from ManageAddressActivity; it changes only when
            // an UpdateReceiverAddressEvent arrives.
            startActivity(new Intent(ReceiverAddressActivity.this, ManageAddressActivity.class));
        }
    }

    @Override
    public void onSuccess(String tag, String json, int code) {
        // The tag names the API that answered. Only ReceiverAddressListApi is handled; any other
        // tag just closes the dialog.
        switch (tag) {
            case "ReceiverAddressListApi"://收货地址
                final ReceiverAddressBean bean = ParseUtils.parseBean(json, ReceiverAddressBean.class);
                if (bean != null && bean.isSuccess) {
                    // The adapter is built on the first success and fed through setData
                    // afterwards, so the ListView keeps one adapter. The raw List cast passes
                    // bean.data without its element type.
                    if (adapter == null) {
                        adapter = new AddressManagerAdapter((List)bean.data,ReceiverAddressActivity.this);
                        addressListView.setAdapter(adapter);
                    } else {
                        adapter.setData((List)bean.data);
                    }

                    // Select-mode handlers are attached again on every successful load and replace
                    // the earlier ones. In management mode, item taps do nothing here.
                    if (selectAddress){
                        adapter.setSelectId(intentAddress);
                        adapter.setOnReceiveAddressHasRemovedListener(new AddressManagerAdapter.OnReceiveAddressHasRemovedListener() {
                            @Override
                            public void onAddressRemoved() {
                                Intent intent = new Intent();
                                // When the adapter reports a removal, the first address in this
                                // response with defaultFlag "0" becomes the result under code 100,
                                // and the activity stays open.
                                for (AddressBean address : (List<AddressBean>) (List) bean.data) {
                                    if (TextUtils.equals("0",address.defaultFlag)){
                                        intent.putExtra("address",address);
                                        setResult(100,intent);
                                        break;
                                    }
                                }
                            }
                        });
                        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                // position indexes the bean.data captured with this listener, the
                                // same list the adapter was given on this load. The chosen address
                                // goes back under code 100 and the activity closes.
                                intent.putExtra("address",bean.data.get(position));
                                ReceiverAddressActivity.this.setResult(100, intent);
                                finish();
                            }
                        });
                    }
                } else if (bean != null) {
                    showError(bean.errorMessage);
                }
                hideLoading();
                break;
            default:
                break;
        }
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onFailure(String tag, String errorMsg, int flag) {
        UIUtils.dismissDialog(loadingDialog);
        showShortToast(getString(R.string.net_error));
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes. The caller therefore gets code 100 only if an address was tapped or
        // removed before this, and the default cancelled result otherwise.
        finish();
    }
}
