/*
 * A form for adding or editing one delivery address. onCreate fills the inputs from the optional
 * "entity" extra. The region row opens a picker that sets the six province, city and county
 * fields, and the save button runs saveAddress. saveAddress validates the inputs, copies them into
 * savedAddress and sends either an add or an update request through HttpManager, with this
 * activity as the listener. The reply arrives in onSuccess or onFailure. A save the server accepts
 * posts an event on eventBus and closes the screen. The address field chooses between add and edit
 * both when sending and when handling the reply.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddConsigneeAddressApi;
import com.torridex.ddop_buyer.api.UpdateReceiverAddressApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.event.UpdateReceiverAddressEvent;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;

/**
 * 新增/编辑收货地址. Without extras a new address is added (AddConsigneeAddressApi); with the
 * "entity" extra (a PG parcelable AddressBean) that address is edited (UpdateReceiverAddressApi),
 * keeping its default flag. Once saved, UpdateReceiverAddressEvent tells the address list: after
 * an add to reload, after an edit the edited address.
 */
public class ManageAddressActivity extends BaseActivity implements HttpListener {

    @Bind(R.id.ll_root)
    LinearLayout rootLayout;
    @Bind(R.id.et_consignee)
    EditText consigneeEdit;
    @Bind(R.id.et_consignee_phone)
    EditText consigneePhoneEdit;
    @Bind(R.id.tv_region)
    TextView regionText;
    @Bind(R.id.et_detail_address)
    EditText detailAddressEdit;
    @Bind(R.id.et_postcode)
    EditText postcodeEdit;
    @Bind(R.id.bt_save)
    Button saveButton;

    /**
     * The address being edited, null when adding.
     */
    private AddressBean address;
    /**
     * The form as sent, handed to the list once the server has accepted it.
     */
    private AddressBean savedAddress;
    /**
     * Region names and numbers, filled from the edited address or by the picker. Only the numbers
     * go into the request, and they stay null until one of those two sets them, which saveAddress
     * rejects.
     */
    private String provinceName;
    private String provinceNo;
    private String cityName;
    private String cityNo;
    private String countyName;
    private String countyNo;
    /**
     * Replaced on every showLoading call. hideLoading dismisses only the dialog held here.
     */
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        // There is no presenter: the activity sends its own requests and gets the results as the
        // HttpListener.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        ButterKnife.bind(this);

        // Edit mode depends only on whether this extra is present. Its region values are copied
        // in, so if the picker is never opened the old region is sent again.
        Parcelable parcelable = getIntent().getParcelableExtra("entity");
        if (parcelable != null) {
            address = (AddressBean) parcelable;
            setTitle2(getString(R.string.edit));
            consigneeEdit.setText(address.consigneeName);
            consigneePhoneEdit.setText(address.consigneePhone);
            detailAddressEdit.setText(address.detailAddress);
            postcodeEdit.setText(address.postalCode);
            provinceName = address.provinceName;
            provinceNo = address.provinceNo;
            cityName = address.cityName;
            cityNo = address.cityNo;
            countyName = address.countyName;
            countyNo = address.countyNo;
            // The three names are joined with no separator between them.
            regionText.setText(provinceName + cityName + countyName);
        } else {
            setTitle2(getString(R.string.manage_address));
        }
        // Both clicks go to onClick, with this activity as the listener.
        regionText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                // A new popup is built on every tap and anchored at the bottom of the root layout.
                // The callback overwrites all six region fields at once, so the names and numbers
                // always come from the same pick.
                OptionsWindowHelper.createPickerWindow(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(AreaInfoBean province, AreaInfoBean city, AreaInfoBean district) {
                        provinceName = province.getName();
                        provinceNo = String.valueOf(province.getId());
                        cityName = city.getName();
                        cityNo = String.valueOf(city.getId());
                        countyName = district.getName();
                        countyNo = String.valueOf(district.getId());
                        regionText.setText(provinceName + cityName + countyName);
                    }
                }).showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_save:
                saveAddress();
                break;
        }
    }

    /**
     * Checks the form in the same order and with the same rules as the registration address form,
     * then sends it.
     */
    private void saveAddress() {
        // All four inputs are trimmed first, so whitespace-only input counts as empty.
        String consignee = consigneeEdit.getText().toString().trim();
        String consigneePhone = consigneePhoneEdit.getText().toString().trim();
        String detailAddress = detailAddressEdit.getText().toString().trim();
        String postalCode = postcodeEdit.getText().toString().trim();
        // The checks run in order and only the first failure is shown, so one tap reports at most
        // one problem.
        if (TextUtils.isEmpty(consignee)) {
            showError(getString(R.string.please_input_receiver_name));
        } else if (!consignee.matches("^[\u4e00-\u9fa5a-zA-Z]+$")) {
            showError(getString(R.string.please_input_text_must_ch_and_en));
        } else if (consignee.length() > 10) {
            showError(getString(R.string.name_lenth_less_than_10));
        } else if (TextUtils.isEmpty(consigneePhone)) {
            showError(getString(R.string.please_input_mobilephone));
        } else if (!DataTools.isPhoneNumber(consigneePhone)) {
            showError(getString(R.string.mobilePhone_error));
        } else if (TextUtils.isEmpty(provinceNo) || TextUtils.isEmpty(cityNo) || TextUtils.isEmpty(countyNo)) {
            showError(getString(R.string.please_inputProvinceAndCity));
        } else if (TextUtils.isEmpty(detailAddress)) {
            showError(getString(R.string.please_input_address));
        } else if (detailAddress.length() < 5 || detailAddress.length() > 60) {
            showError(getString(R.string.please_input_address_need_lengh));
        } else {
            // savedAddress mirrors the values being sent, so the list can show the edit without
            // fetching again. The postcode is stored even when it is empty.
            savedAddress = new AddressBean();
            savedAddress.consigneeName = consignee;
            savedAddress.consigneePhone = consigneePhone;
            savedAddress.provinceName = provinceName;
            savedAddress.provinceNo = provinceNo;
            savedAddress.cityName = cityName;
            savedAddress.cityNo = cityNo;
            savedAddress.countyName = countyName;
            savedAddress.countyNo = countyNo;
            savedAddress.detailAddress = detailAddress;
            savedAddress.postalCode = postalCode;

            // Only the region numbers are sent; the names stay local to savedAddress.
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("consigneeName", consignee);
            params.put("consigneePhone", consigneePhone);
            params.put("provinceNo", provinceNo);
            params.put("cityNo", cityNo);
            params.put("countyNo", countyNo);
            params.put("detailAddress", detailAddress);
            // An empty postcode is left out of the request instead of being sent blank.
            if (!TextUtils.isEmpty(postalCode)) {
                params.put("postalCode", postalCode);
            }
            BaseApi api;
            if (address == null) {
                // A new address is not made the default here; the list's check box does that.
                params.put("defaultFlag", "1");
                api = new AddConsigneeAddressApi(params, this);
            } else {
                // The edited address keeps its id and defaultFlag, both in the request and in
                // savedAddress.
                savedAddress.id = address.id;
                savedAddress.defaultFlag = address.defaultFlag;
                params.put("id", address.id);
                params.put("defaultFlag", address.defaultFlag);
                api = new UpdateReceiverAddressApi(params, this);
            }
            // The dialog is shown before sending, so the hideLoading call in the reply has a
            // dialog to close.
            showLoading();
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void onSuccess(String apiName, String response, int statusCode) {
        // The dialog is closed first, whatever the server answers.
        hideLoading();
        // The HTTP call itself worked. parseResponse reads the body and calls exactly one of the
        // two callbacks below.
        ParseUtils.parseResponse(response, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object data) {
                // An add posts an event built with true, and an edit posts savedAddress. Then the
                // screen closes.
                if (address == null) {
                    eventBus.post(new UpdateReceiverAddressEvent(true));
                } else {
                    eventBus.post(new UpdateReceiverAddressEvent(savedAddress));
                }
                finish();
            }

            @Override
            public void onError(String message) {
                // A rejected save keeps the form open with its input, so the user can correct it
                // and tap save again.
                showError(message);
            }
        });
    }

    @Override
    public void onFailure(String apiName, String errorMsg, int statusCode) {
        hideLoading();
        // A transport failure shows a generic network message; errorMsg and statusCode are not
        // shown.
        showError(getString(R.string.net_error));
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
        // Null or empty messages are dropped without any toast.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here too, so one still showing for a pending request does not
        // stay open after the screen is gone.
        hideLoading();
        // The area data is cleared whenever this screen is destroyed, whether or not the picker
        // was used.
        initProvinceUtils.clearAreaData();
    }
}
