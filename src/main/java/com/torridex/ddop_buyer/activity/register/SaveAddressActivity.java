/*
 * Collects a consignee's name, phone, region and detail address for an application and sends it
 * through SaveAddressActivityPresenter. The form is prefilled from the intent extras, and the
 * region comes from a bottom picker window that keeps six region fields and the region text in
 * step. Tapping save calls the presenter's validateAndSubmit. The view's saveAddress then forwards
 * the checked values plus loginType to submitAddress. When onAddressSaved gets code "000", it
 * opens NoValidateCodeSecond with the address built from the form and closes this screen.
 */
package com.torridex.ddop_buyer.activity.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.ISaveAddressActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.SaveAddressActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ISaveAddressActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;

/**
 * 申请入驻前填写收货地址。保存成功后进入填写申请信息：loginType 1（申请加盟）以 joinType "2"，
 * loginType 2（推送渠道）以 joinType "5"。
 */
public class SaveAddressActivity extends BaseActivity implements ISaveAddressActivityView {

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
    @Bind(R.id.bt_save)
    Button saveButton;

    /**
     * Kept so showLoading can tell whether a dialog is already up and not open a second one over
     * it.
     */
    private Dialog loadingDialog;
    /**
     * Read once from the intent and passed unchanged to the presenter on every save.
     */
    private String tokenId;
    /**
     * Defaults to 1 when the extra is absent. Only the value 1 gives joinType "2"; every other
     * value, not just 2, gives "5".
     */
    private int loginType;
    /**
     * The region names and numbers stay null until they are filled from a passed address or from
     * the picker. The numbers are the picker ids turned into strings, and countyNo doubles as the
     * region code.
     */
    private String provinceName;
    private String provinceNo;
    private String cityName;
    private String cityNo;
    private String countyName;
    private String countyNo;

    @Override
    protected Presenter createPresenter() {
        return new SaveAddressActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2("收货地址");
        setContentView(R.layout.activity_save_address);
        ButterKnife.bind(this);
        tokenId = getIntent().getStringExtra("tokenId");
        loginType = getIntent().getIntExtra("loginType", 1);
        // The phone extra only prefills the field; a passed address below overwrites it with its
        // own consigneePhone.
        consigneePhoneEdit.setText(getIntent().getStringExtra("phone"));
        AddressBean address = getIntent().getParcelableExtra("address");
        if (address != null) {
            consigneeEdit.setText(address.consigneeName);
            consigneePhoneEdit.setText(address.consigneePhone);
            detailAddressEdit.setText(address.detailAddress);
            provinceName = address.provinceName;
            provinceNo = address.provinceNo;
            cityName = address.cityName;
            cityNo = address.cityNo;
            countyName = address.countyName;
            countyNo = address.countyNo;
            // The names are joined with no separator, so names "A省", "B市" and "C区" show as
            // "A省B市C区". This same text is later sent as the region.
            regionText.setText(provinceName + cityName + countyName);
        }
        // Both taps reach onClick below, which tells them apart by view id.
        regionText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                OptionsWindowHelper.createPickerWindow(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(AreaInfoBean province, AreaInfoBean city, AreaInfoBean district) {
                        // All six fields are replaced together on each pick, so names and numbers
                        // always come from the same selection.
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
            // The fields are trimmed, the postal code is sent as an empty string, and the region
            // text is sent as displayed rather than rebuilt from the names.
            case R.id.bt_save:
                // The county number is the region code; the names make the region text.
                ((ISaveAddressActivityPresenter) presenter).validateAndSubmit(tokenId,
                        consigneeEdit.getText().toString().trim(), consigneePhoneEdit.getText().toString().trim(),
                        countyNo, "", regionText.getText().toString(), provinceNo, cityNo, countyNo,
                        detailAddressEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Called once the form has passed the checks.
     */
    @Override
    public void saveAddress(String tokenId, String consignee, String consigneePhone, String regioncode, String postalcode,
                            String region, String provinceNo, String cityNo, String countyNo, String detailAddress) {
        ((ISaveAddressActivityPresenter) presenter).submitAddress(tokenId, consignee, consigneePhone, regioncode,
                postalcode, region, provinceNo, cityNo, countyNo, detailAddress, loginType);
    }

    @Override
    public void onAddressSaved(String code) {
        // Only "000" moves on; any other code leaves the user on the form with what they typed.
        if ("000".equals(code)) {
            // The address handed on is rebuilt from the current form fields and region fields, not
            // taken from the server's reply.
            AddressBean address = new AddressBean();
            address.consigneeName = consigneeEdit.getText().toString().trim();
            address.consigneePhone = consigneePhoneEdit.getText().toString().trim();
            address.provinceName = provinceName;
            address.provinceNo = provinceNo;
            address.cityName = cityName;
            address.cityNo = cityNo;
            address.countyName = countyName;
            address.countyNo = countyNo;
            address.detailAddress = detailAddressEdit.getText().toString().trim();
            // The address is always passed on with defaultFlag "0".
            address.defaultFlag = "0";
            Intent intent = new Intent(this, NoValidateCodeSecond.class);
            intent.putExtra("address", PG.createParcelable(address));
            intent.putExtra("joinType", loginType == 1 ? "2" : "5");
            startActivity(intent);
            // Finishing removes the form from the back stack, so going back from the next screen
            // does not return here.
            finish();
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when there is none or the last one is no longer showing;
        // repeated calls while one is visible do nothing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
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
    public void showError(String message) {
        // Null or empty messages are dropped, so no blank toast is shown.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The area data is cleared whenever this screen is destroyed, whether or not the save went
        // through.
        initProvinceUtils.clearAreaData();
    }
}
