/*
 * Screen for editing the buyer's profile, filled from a UserBean passed as the "user" intent
 * extra. Text items, two sex radio buttons and a province/city/county picker show and edit the
 * values. The picker writes straight into user, while the text fields are read only when the title
 * bar's save text is tapped. On save, the edited values go into a clone of user, which is handed
 * to the presenter's saveUserInfo. The IPersonalInfoView callbacks then drive the screen:
 * showError shows a toast and re-enables saving, and showUserInfo closes the screen.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IPersonalInfoPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.PersonalInfoPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPersonalInfoView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.PersonalEditItemView;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;

/**
 * 修改个人信息
 */
public class ModifyInfoActivity extends BaseActivity implements IPersonalInfoView {

    @Bind(R.id.peiv_nickname) PersonalEditItemView nicknameItem;
    @Bind(R.id.peiv_name) PersonalEditItemView nameItem;
    @Bind(R.id.rb_male) RadioButton maleButton;
    @Bind(R.id.rb_female) RadioButton femaleButton;
    @Bind(R.id.peiv_mobilephone) PersonalEditItemView mobilePhoneItem;
    @Bind(R.id.peiv_telephone) PersonalEditItemView telephoneItem;
    @Bind(R.id.peiv_wechat) PersonalEditItemView wechatItem;
    @Bind(R.id.piv_provincecityarea) PersonalItemView provinceCityAreaItem;
    @Bind(R.id.peiv_address) PersonalEditItemView addressItem;
    @Bind(R.id.peiv_postcode) PersonalEditItemView postcodeItem;
    @Bind(R.id.rg_sex)
    RadioGroup sexGroup;
    @Bind(R.id.ll_modify_info_root) LinearLayout rootLayout;

    /**
     * Stays null when the intent has no "user" extra; in that case the area picker callback skips
     * its writes.
     */
    UserBean user;
    private Dialog loadingDialog;
    /**
     * Holds "1" for male or "2" for female, as set by the radio group listener. It stays null if
     * neither button is ever checked.
     */
    String sex;
    /**
     * Guards against duplicate saves. The first tap clears it, and only showError sets it back; on
     * success the screen finishes instead.
     */
    boolean canSubmit = true;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected IPersonalInfoPresenter buildPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        // Must follow setContentView, because binding looks each required view up in the inflated
        // layout and would fail otherwise.
        ButterKnife.bind(this);

        setTitle2(getString(R.string.personal_info));
        // The title bar's right-hand text serves as the save button; its click handler is attached
        // only in bindListeners.
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.save));
        findTitleHeaderBar().setCustomizedRightStringColor(getResources().getColor(R.color.save_color));

        // Registered before fillUserInfo on purpose: setChecked there fires this listener, which
        // is what fills sex from user.sex. If the order is swapped, sex stays null and a save with
        // no new sex choice would wipe it. Any value other than "1" or "2" leaves sex unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        sex = "1";
                        break;
                    case R.id.rb_female:
                        sex = "2";
                        break;
                }
            }
        });
        fillUserInfo();
    }

    /**
     * Without a "user" extra nothing is filled and bindListeners never runs, so neither the save
     * button nor the area item gets a click handler.
     */
    private void fillUserInfo() {
        // getParcelableExtra returns null when the extra is absent, and then the whole block is
        // skipped.
        Parcelable parcelable = getIntent().getParcelableExtra("user");
        if (parcelable != null) {
            user = (UserBean) parcelable;
            // An empty value leaves the item's existing description as it is, rather than
            // overwriting it with an empty string.
            if (!TextUtils.isEmpty(user.nickName)) {
                nicknameItem.setDescription(user.nickName);
            }
            if (!TextUtils.isEmpty(user.memberName)) {
                nameItem.setDescription(user.memberName);
            }
            if (!TextUtils.isEmpty(user.sex)) {
                // A sex other than "1" or "2" checks neither button, so the listener never fires.
                switch (user.sex) {
                    case "1":
                        maleButton.setChecked(true);
                        break;
                    case "2":
                        femaleButton.setChecked(true);
                        break;
                }
            }
            if (!TextUtils.isEmpty(user.mobilePhone)) {
                mobilePhoneItem.setDescription(user.mobilePhone);
            }
            if (!TextUtils.isEmpty(user.telephone)) {
                telephoneItem.setDescription(user.telephone);
            }
            if (!TextUtils.isEmpty(user.wechatNo)) {
                wechatItem.setDescription(user.wechatNo);
            }
            // Runs only after user is assigned, because updateAreaDescription reads user's fields
            // without a null check.
            updateAreaDescription();
            if (!TextUtils.isEmpty(user.detailAddress)) {
                addressItem.setDescription(user.detailAddress);
            }
            if (!TextUtils.isEmpty(user.postalCode)) {
                postcodeItem.setDescription(user.postalCode);
            }
            bindListeners();
        }
    }

    private void bindListeners() {
        // Routes area item clicks to this activity's onClick, which opens the picker for the
        // piv_provincecityarea case.
        provinceCityAreaItem.setOnClickListener(this);
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    canSubmit= false;
                    submitModifyInfo();
                }
            }
        });
    }

    /**
     * Joins province, city and county names with no separator and skips empty parts. For example,
     * "A", "", "C" gives "AC". If all three are empty, the description is left unchanged.
     */
    final void updateAreaDescription() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(user.provinceName)) {
            sb.append(user.provinceName);
        }
        if (!TextUtils.isEmpty(user.cityName)) {
            sb.append(user.cityName);
        }
        if (!TextUtils.isEmpty(user.countyName)) {
            sb.append(user.countyName);
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            provinceCityAreaItem.setDescription(sb.toString());
        }
    }

    /**
     * Reachable only through the save handler, which is bound only when user is non-null. Each
     * item's current text is stored as read, so a cleared item sends an empty string. The clone
     * keeps the area names and numbers that the picker wrote into user.
     */
    final void submitModifyInfo() {
        String nickname = nicknameItem.getText();
        String name = nameItem.getText();
        String mobilepPhone = mobilePhoneItem.getText();
        final String telephone = telephoneItem.getText();
        final String wechar = wechatItem.getText();
        final String address = addressItem.getText();
        final String postcode = postcodeItem.getText();
        // The cast in the presenter call below relies on buildPresenter returning an
        // IPersonalInfoPresenter.
        UserBean userBean = (UserBean) user.clone();
        userBean.nickName = nickname;
        userBean.memberName = name;
        // May be null when no sex was ever chosen.
        userBean.sex = sex;
        userBean.mobilePhone = mobilepPhone;
        userBean.telephone = telephone;
        userBean.wechatNo = wechar;
        userBean.detailAddress = address;
        userBean.postalCode = postcode;
        // Overwrites iconUrl only when user's value is non-empty; otherwise userBean keeps what
        // clone gave it.
        if (!TextUtils.isEmpty(user.iconUrl)) {
            userBean.iconUrl = user.iconUrl;
        }
        ((IPersonalInfoPresenter) presenter).saveUserInfo(userBean);
    }

    @Override
    public void showLoading() {
        // Creates a new dialog on each call. Only the latest is remembered, so hideLoading and
        // onDestroy dismiss only that one.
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
        // Re-enabling here lets the user tap save again after a failed request.
        canSubmit = true;
        hideLoading();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify:
                // Starts another instance without a "user" extra, so that instance fills nothing
                // and binds no save handler.
                startActivity(new Intent(this, ModifyInfoActivity.class));
                break;
            case R.id.piv_provincecityarea:
                PopupWindow optionsWindowHelper;
                // The callback writes both the picked names and their numeric ids into user
                // itself, with String.valueOf turning each id into a string. It then refreshes the
                // area description, so a later save sends the picked area.
                optionsWindowHelper = OptionsWindowHelper.createPickerWindow(this,
                        new OptionsWindowHelper.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(AreaInfoBean province, AreaInfoBean city, AreaInfoBean district) {
                                Log.e("main", province+","+city+","+district);
                                if (user != null) {
                                    user.provinceName = province.getName();
                                    user.cityName = city.getName();
                                    user.countyName = district.getName();
                                    user.provinceNo = String.valueOf(province.getId());
                                    user.cityNo = String.valueOf(city.getId());
                                    user.countyNo = String.valueOf(district.getId());
                                    updateAreaDescription();
                                }
                            }
                        });
                // Anchors the popup to the bottom of the root layout with no offset.
                optionsWindowHelper.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void showUserInfo(UserBean user) {
        // Ignores the returned user and just closes the screen. canSubmit stays false, so no
        // second save can start before the screen goes away.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still showing when the screen is destroyed, then asks
        // initProvinceUtils to clear its area data.
        UIUtils.dismissDialog(loadingDialog);
        initProvinceUtils.clearAreaData();
    }
}
