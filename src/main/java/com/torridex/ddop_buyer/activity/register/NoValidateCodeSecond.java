/*
 * Runs a registration form that collects personal details, region, ID card and business card
 * numbers, shop type and photos, and validates them. After confirmation it uploads the photos and
 * asks the presenter to submit everything, then moves on to NoValidateCodeThirdActivity when the
 * result is "000". onCreate binds the views, reads a prefilled address and a join type from the
 * intent, and requests the shop-platform dictionary, which arrives through showDataDict.
 * validateForm copies every input into fields, and the upload chain reads them in order: ID card
 * photos, then business card photos, then submitApply. The pickingIdCard flag is shared by
 * onClick, onActivityResult and displayPhoto, and keyboard callbacks slide the form up to keep the
 * focused field visible.
 */
package com.torridex.ddop_buyer.activity.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.adapter.RegisterShowTypeAdapter;
import com.torridex.ddop_buyer.asynctask.CompressPicAsyncTask;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.INoValidateCodeSecondActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.NoValidateCodeSecondActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeSecondView;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.PopupWindowUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.MyListView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * BaseActivity supplies the presenter, eventBus and activity fields and the onClick contract used
 * by the setOnClickListener(this) calls; the INoValidateCodeSecondView methods are what the
 * presenter is given to call.
 */
public class NoValidateCodeSecond extends BaseActivity implements INoValidateCodeSecondView {

    private static final int REQUEST_TAKE_PHOTO = 0x02;                     //手机摄影的请求码
    /**
     * Request codes that select the branch in onActivityResult. openPhotoPicker also uses
     * REQUEST_PICK_PHOTO, so edits made in the photo pager come back through the pick branch.
     */
    public static final int REQUEST_PICK_PHOTO = 0x01;                      //选择照片的请求码
    /**
     * "0" after the physical-shop radio button, "1" after the online-shop one. It stays null until
     * one is chosen, and validateForm rejects a null value.
     */
    String shopType;                                                        //商铺类型
    /**
     * Dictionary value picked from the platform list; it is emptied when the physical-shop option
     * is chosen.
     */
    String platformName;                                                   //网络分销平台显示的数据
    /**
     * Read from the intent. "2" hides the invite code input and makes the code optional; any other
     * value, or none, makes it required. It is also forwarded to the next activity.
     */
    String joinType;                                                        //注册类型
    String provinceName;                                                    //省
    String provinceNo;                                                   //省编号
    String cityName;                                                        //城市
    String cityNo;                                                       //城市编号
    String countyName;                                                      //区县
    String countyNo;                                                     //区县编号
    /**
     * These fields are filled by validateForm and read later by the upload callbacks, so edits
     * made while an upload runs are not sent.
     */
    String inviteCode;                                                      //邀请码
    String name;                                                            //姓名
    String phone;                                                           //手机号码
    String detailAddress;                                                   //详细地址
    String telephone;                                                       //座机
    String idCardNo;                                                        //身份证号
    String businessCardNo;                                                  //营业执照
    String businessState;                                                   //分销生效时间
    String netShopName;                                                     //网店名称
    /**
     * True while no business card photo is shown. It decides whether tapping the image opens the
     * popup or the photo pager, and only displayPhoto sets it to false.
     */
    boolean businessCardPicMissing = true;

    /**
     * Built afresh each time the platform list opens; it is dismissed on item click and in
     * onDestroy.
     */
    PopupWindow shopTypePopup;
    private CompressPicAsyncTask uploadTask;
    private String cameraPath;

    private AddressBean addressBean;

    /**
     * Measured height of the title header bar. It is used both as the scroll view's top margin and
     * in the keyboard slide offset.
     */
    int statusBarHeight;
    /**
     * Platform dictionary. It is null until showDataDict runs, and both the online-shop radio
     * button and the platform label check it before use.
     */
    List<DataDictListBean.DictList> shopTypes;

    /**
     * Assigned at the start of onActivityResult, which has to happen before displayPhoto
     * dereferences it.
     */
    private ImageLoader imageLoader3;

    /**
     * Timestamps and a duration shared between the keyboard callbacks in setupViews; those
     * callbacks show which event writes which field.
     */
    long keyboardShowTime;
    long keyboardHideTime;
    long keyboardVisibleDuration;
    long keyboardOffset;

    @Bind(R.id.et_name)
    MyClearEditText nameInput;                         //姓名输入框
    @Bind(R.id.tv_sex_nv)
    TextView sexFemaleText;                             //女  按钮
    @Bind(R.id.tv_sex_nan)
    TextView sexMaleText;                               //男  按钮
    @Bind(R.id.et_phone)
    MyClearEditText phoneInput;                        //手机号码输入框
    @Bind(R.id.et_selectCity)
    MyClearEditText citySelectInput;                   //城市（省，市，区）
    @Bind(R.id.et_address)
    MyClearEditText addressInput;                      //  详细 地址
    @Bind(R.id.et_Telephone)
    MyClearEditText telephoneInput;                    //座机
    @Bind(R.id.et_idcard)
    MyClearEditText idCardInput;                       //身份证号
    @Bind(R.id.bussinesscard)
    MyClearEditText businessCardInput;                 //营业执照
    @Bind(R.id.et_BusinessState)
    MyClearEditText businessStateInput;                //分销生效时间
    @Bind(R.id.ll_content_root)
    ScrollView contentScrollView;
    @Bind(R.id.rl_root)
    FrameLayout rootFrame;
    @Bind(R.id.ll_root)
    LinearLayout rootLinearLayout;
    @Bind(R.id.cb_selectmore)
    CheckBox shopTypeCheckBox;                          //选择网络分销平台
    @Bind(R.id.lv_showtype)
    MyListView shopTypeListView;                            //网络分销平台列表
    @Bind(R.id.tv_show_name)
    TextView otherPlatformText;                   //网络分销平台选择
    @Bind(R.id.iv_add_idcard)
    ImageView idCardAddImage;                                 //添加身份证的UI
    @Bind(R.id.iv_add_bussinessCard)
    ImageView businessCardAddImage;                           //添加营业执照的UI
    @Bind(R.id.rg_shop_type)
    RadioGroup shopTypeRadioGroup;                            //         选择商铺类型（实体店  网店）
    @Bind(R.id.rl_netshop_type)
    RelativeLayout netShopTypeLayout;                         //  网店布局
    @Bind(R.id.netshop_name)
    MyClearEditText netShopNameInput;                         //网店名称输入框
    @Bind(R.id.rl_business)
    RelativeLayout businessLayout;                            //营业执照布局
    @Bind(R.id.tv_info)
    TextView infoText;                                        //注意textView
    @Bind(R.id.fl_province_more)
    FrameLayout provinceMoreContainer;
    @Bind(R.id.et_invitecode)
    MyClearEditText inviteCodeInput;

    @Override
    protected Presenter createPresenter() {
        // Views cast presenter to INoValidateCodeSecondActivityPresenter, so buildPresenter must keep
        // returning that type.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_validatecode_second);
        // Views must be bound before initTitleBar and setupViews touch them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives token
        // events only while the activity lives.
        eventBus.register(this);
        // Either extra may be absent. A null address leaves the form blank, and a null joinType
        // makes the invite code required.
        addressBean = getIntent().getParcelableExtra("address");
        joinType = getIntent().getStringExtra("joinType");
        initTitleBar();
        // The dialog stays up until hideLoading runs; in this class hideLoading is called only
        // from the upload error callbacks.
        showLoading();
        ((INoValidateCodeSecondActivityPresenter) presenter).loadDataDict();
        setupViews();

    }

    private void initTitleBar() {
        // The header bar's measured height becomes the top margin of the scroll view, so the
        // full-screen content starts below the bar instead of under it.
        statusBarHeight = UIUtils.measureViewHeight(findTitleHeaderBar());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = statusBarHeight;
        contentScrollView.setLayoutParams(params);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
        setTitleText(R.string.apply_info);
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.submit));
        // Submit in the header only runs validation; uploading starts after the confirm dialog.
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateForm();
            }
        });

    }


    /**
     * Starts the upload chain: ID card photos go up first with type "1", and their callback
     * decides whether business card photos follow. uploadIdCardPics starts nothing when its list
     * is empty, and validateForm ensures at least one ID card path before this can run.
     */
    final void uploadPicsAndSubmit() {
        uploadIdCardPics("1");
    }

    /**
     * Server URLs collected by the upload callbacks and passed to submitApply. Each upload method
     * clears its own list first, so a retried submit does not append to old results.
     */
    List<String> idCardUrls = new ArrayList<>();
    List<String> businessCardUrls = new ArrayList<>();

    /**
     * Uploads the business card photos with type "2" and submits the application when a URL is
     * reported. It is reached only from the ID card callback, and only when at least one business
     * card path exists. On error it shows the message and hides the loading dialog, leaving the
     * form open for another try.
     */
    private void uploadBusinessCardPics(String type) {
        businessCardUrls.clear();
        // ============= 上传营业执照 ============
        ZJSJRequestParams businessCardParams = new ZJSJRequestParams(false);
        // Uploads carry the registration token kept on the application object, and appType is
        // fixed to "2".
        businessCardParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        businessCardParams.putExtraParams("appType", "2");
        businessCardParams.putExtraParams("type", type);                       //图片类型(1:身份证 2:营业执照)

        CompressPicAsyncTask task2 = new CompressPicAsyncTask(this, businessCardParams, new CompressPicAsyncTask.UploadPicsCallBack() {
            @Override
            public void onPicUploaded(String url, String msg) {
                businessCardUrls.add(url);
                ((INoValidateCodeSecondActivityPresenter) presenter).submitApply(inviteCode, name, phone, provinceName, cityName, countyName, provinceNo,
                        cityNo, countyNo, detailAddress, sexCode, telephone, idCardNo, businessCardNo, idCardUrls, businessCardUrls,
                        businessState, shopType, netShopName, platformName, joinType);
            }

            @Override
            public void onError(String msg) {
                showError(msg);
                hideLoading();
            }
        });

        // The path list is copied into an array, keeping its order, because AsyncTask.execute
        // takes its parameters as an array.
        String[] businessCardArr = new String[businessCardPaths.size()];
        for (int i = 0; i < businessCardPaths.size(); i++) {
            businessCardArr[i] = businessCardPaths.get(i);
        }
        task2.execute(businessCardArr);
    }

    private void uploadIdCardPics(String type) {
        idCardUrls.clear();
        // ============= 上传身份证 ============
        ZJSJRequestParams idCardParams = new ZJSJRequestParams(false);
        idCardParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        idCardParams.putExtraParams("appType", "2");
        idCardParams.putExtraParams("type", type);                       //图片类型(1:身份证 2:营业执照)
        // With no ID card paths no task is started and the loading dialog shown by the confirm
        // button stays up; validateForm keeps this case from being reached.
        if (idCardPaths.size()>0) {
            CompressPicAsyncTask task = new CompressPicAsyncTask(this, idCardParams, new CompressPicAsyncTask.UploadPicsCallBack() {
                @Override
                public void onPicUploaded(String url, String msg) {
                    idCardUrls.add(url);
                    // Business card photos are optional. With none, the application is submitted
                    // straight from the ID card upload callback.
                    if (businessCardPaths.size()>0) {
                        uploadBusinessCardPics("2");
                    }else{
                        ((INoValidateCodeSecondActivityPresenter) presenter).submitApply(inviteCode, name, phone, provinceName, cityName, countyName, provinceNo,
                                cityNo, countyNo, detailAddress, sexCode, telephone, idCardNo, businessCardNo, idCardUrls, businessCardUrls,
                                businessState, shopType, netShopName, platformName, joinType);
                    }
                }

                @Override
                public void onError(String msg) {
                    showError(msg);
                    hideLoading();
                }
            });
            String[] idCardArr = new String[idCardPaths.size()];
            for (int i = 0; i < idCardPaths.size(); i++) {
                idCardArr[i] = idCardPaths.get(i);
            }
            task.execute(idCardArr);
        }
    }

    private void setupViews() {
        // Join type "2" hides the invite code input, and validateForm skips the invite code check
        // for the same value.
        if ("2".equals(joinType)){
            inviteCodeInput.setVisibility(View.GONE);
        }

        // Prefills from the address extra. The names go into the fields used for submission, and
        // their concatenation, with no separator, goes into the city input. The region numbers are
        // copied too, so an untouched region still submits with its ids.
        if (addressBean != null) {
            provinceName = addressBean.getProvinceName();
            cityName = addressBean.getCityName();
            countyName = addressBean.countyName;

            nameInput.setText(addressBean.getConsigneeName());
            phoneInput.setText(addressBean.getConsigneePhone());
            citySelectInput.setText(addressBean.getProvinceName()+addressBean.getCityName()+addressBean.countyName);
            addressInput.setText(addressBean.getDetailAddress());

            provinceNo = addressBean.provinceNo;
            cityNo = addressBean.cityNo;
            countyNo = addressBean.countyNo;
        }

        // Taps on these views go to onClick, which dispatches on the view id.
        sexFemaleText.setOnClickListener(this);
        sexMaleText.setOnClickListener(this);
        contentScrollView.setOnClickListener(this);
        idCardAddImage.setOnClickListener(this);
        businessCardAddImage.setOnClickListener(this);
        otherPlatformText.setOnClickListener(this);
        shopTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Physical shop: show the business card section and the note, and hide every
                    // online-shop view. The platform choice is reset to the placeholder text that
                    // validateForm checks for.
                    case R.id.rb_realshop:
                        shopType = "0";
                        netShopTypeLayout.setVisibility(View.GONE);
                        businessLayout.setVisibility(View.VISIBLE);
                        netShopNameInput.setVisibility(View.GONE);
                        shopTypeListView.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                        netShopNameInput.setText("");
                        otherPlatformText.setText("请选择");
                        platformName = "";
                        netShopName = "";
                        break;
                    case R.id.rb_netshop:
                        // The online-shop layout is applied only once the dictionary is loaded and
                        // non-empty. While it is null the dictionary is requested again and
                        // shopType keeps its previous value; a loaded but empty list changes
                        // nothing.
                        if (shopTypes != null) {
                            if (shopTypes.size() != 0){
                                shopType = "1";
                                netShopTypeLayout.setVisibility(View.VISIBLE);
                                businessLayout.setVisibility(View.GONE);
                                infoText.setVisibility(View.GONE);
                                //重置营业执照
                                businessCardInput.setText("");
                                businessCardPaths.clear();
                                businessCardPicMissing = true;
                                businessCardAddImage.setImageResource(R.drawable.selector_register_add);
                            }
                        }else{
                            showLoading();
                            ((INoValidateCodeSecondActivityPresenter) presenter).loadDataDict();
                        }

                        break;
                }
            }
        });

        provinceMoreContainer.setOnClickListener(this);

        // Focus styling for the business state input: pressed state and white text on focus, and a
        // white-frame background on blur.
        businessStateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    businessStateInput.setPressed(true);
                    businessStateInput.setTextColor(getResources().getColor(R.color.white));
                    businessStateInput.setHintTextColor(getResources().getColor(R.color.unfocus));
                } else {
                    businessStateInput.setBackgroundResource(R.drawable.validate_white_frame_button);

                }
            }
        });
        // The keyboard callbacks slide the whole form with a translation animation instead of
        // resizing it.
        KeyBoardUtils.addLayoutListener(this, new KeyBoardUtils.OnResultCallBack() {
            private int lastCount = 0;

            // Stamps the current time into keyboardShowTime and decides 200 ms later whether to
            // slide the form back. keyboardOffset becomes the time from the last shown callback to
            // this one. The form returns to 0 when keyboardVisibleDuration exceeds 200 ms or that
            // offset is positive.
            @Override
            public void onKeyboardHidden() {
                keyboardShowTime = System.currentTimeMillis();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardOffset = keyboardShowTime - keyboardHideTime;
                        if (keyboardVisibleDuration > 200L) {
                            rootLinearLayout.animate().translationY(0).setDuration(350).start();
                            keyboardOffset = 0L;
                        } else if (keyboardOffset > 0) {
                            keyboardOffset = 0L;
                            rootLinearLayout.animate().translationY(0).setDuration(350).start();
                        }
                    }
                }, 200L);

            }

            // Stamps keyboardHideTime and sets keyboardVisibleDuration to the time since the last
            // hidden callback. It then lifts the form by an amount derived from the focused view's
            // position in the window.
            @Override
            public void onKeyboardShown(final int keyboardHeight) {
                keyboardHideTime = System.currentTimeMillis();
                keyboardVisibleDuration = keyboardHideTime - keyboardShowTime;
                int[] location = new int[2];
                View view = getCurrentFocus();
                if (view != null) {
                    view.getLocationInWindow(location);
                    // Half the focused view's y, minus the header height, plus the DIMEN_80_0PX
                    // dimension. For example, y = 1200, a header of 60 and a dimension of 80 px
                    // give 600 - 60 + 80 = 620, so the form moves up 620 px.
                    int offset = location[1] / 2 - statusBarHeight + (int) getResources().getDimension(R.dimen.DIMEN_80_0PX);
                    // The dimension appears on both sides, so this passes only when half of y
                    // exceeds the header height. With a header of 60, a field at y = 100 gives 50
                    // - 60 + 80 = 70, which is not above 80, so the form stays put.
                    if (offset > (int) getResources().getDimension(R.dimen.DIMEN_80_0PX)) {
                        float density = WindowUtils.getDensity(getContext());
                        // The business state and net shop name inputs get extra lift. On densities
                        // of 3 or more it is the business state input's measured height, and when
                        // density reads as 0 it is the DIMEN_150_0PX dimension. Densities in
                        // between add nothing.
                        if (getCurrentFocus() != null && R.id.et_BusinessState == getCurrentFocus().getId()) {
                            if (density != 0) {
                                if (density >= 3) {
                                    offset += businessStateInput.getMeasuredHeight();
                                }
                            } else {
                                offset += getResources().getDimension(R.dimen.DIMEN_150_0PX);
                            }
                        } else if (getCurrentFocus() != null && R.id.netshop_name == getCurrentFocus().getId()) {
                            if (density != 0) {
                                if (density >= 3) {
                                    offset += businessStateInput.getMeasuredHeight();
                                }
                            } else {
                                offset += getResources().getDimension(R.dimen.DIMEN_150_0PX);
                            }
                        }
                        // A negative translation moves the form up; onKeyboardHidden animates it
                        // back to 0 over the same 350 ms.
                        rootLinearLayout.animate().translationY(-offset).setDuration(350).start();

                    }

                }

            }
        });

    }

    /**
     * Protected so a subclass can supply another presenter; the presenter is given this activity
     * as its INoValidateCodeSecondView.
     */
    protected INoValidateCodeSecondActivityPresenter buildPresenter() {
        return new NoValidateCodeSecondActivityPresenter(this);
    }


    @Override
    public void showLoading() {
        // Each call builds a new dialog and overwrites loadingDialog, so hideLoading dismisses
        // only the most recent one.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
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
        // Null or empty messages are ignored, so a callback may pass no text without showing a
        // blank toast.
        if (!TextUtils.isEmpty(message)){
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_idcard:
                // pickingIdCard records which slot the next photo result belongs to;
                // onActivityResult and displayPhoto both read it.
                pickingIdCard = true;
                // With no photo yet, hide the keyboard and show the PopupWindowUtils popup. With a
                // photo, open the pager over the current paths so they can be reviewed or deleted.
                if (idCardPicMissing) {
                    hideKeyboard();
                    PopupWindowUtils.showPopupWindow(this);
                } else {
                    openPhotoPicker(idCardPaths);
                }

                break;
            case R.id.iv_add_bussinessCard:
                pickingIdCard = false;
                if (businessCardPicMissing) {
                    hideKeyboard();
                    PopupWindowUtils.showPopupWindow(this);
                } else {
                    openPhotoPicker(businessCardPaths);
                }

                break;
            // The codes follow the sexCode field comment. Only the highlight swaps here, and
            // validateForm requires one of the two codes.
            case R.id.tv_sex_nan:
                setSexSelected(sexMaleText, sexFemaleText);
                sexCode = "1";
                break;
            case R.id.tv_sex_nv:
                setSexSelected(sexFemaleText, sexMaleText);
                sexCode = "2";
                break;
            case R.id.tv_show_name:
                // A null shopTypes makes this tap do nothing, and an empty list requests the
                // dictionary again. Otherwise the checkbox tracks whether the inline list is open,
                // and each tap toggles it.
                if (shopTypes != null) {
                    if (shopTypes.size() == 0){
                        showLoading();
                        ((INoValidateCodeSecondActivityPresenter) presenter).loadDataDict();
                    } else if (shopTypeCheckBox.isChecked()) {
                        otherPlatformText.setBackgroundResource(R.drawable.login_white_frame_button);
                        shopTypeCheckBox.setChecked(false);
                        shopTypeListView.setVisibility(View.GONE);
                    } else {
                        shopTypeCheckBox.setChecked(true);
                        // Opening rebuilds the adapter and the PopupWindow around the list each
                        // time; the list itself is shown in place by changing its visibility.
                        if (!shopTypeListView.isShown()) {
                            shopTypeListView.setVisibility(View.VISIBLE);
                            otherPlatformText.setBackgroundResource(R.mipmap.register_shoptype_up);
                            shopTypeListView.setAdapter(new RegisterShowTypeAdapter(getContext(), shopTypes));
                            shopTypePopup = new PopupWindow(shopTypeListView, otherPlatformText.getWidth(),
                                    600, true);
                            shopTypePopup.setBackgroundDrawable(new ColorDrawable(0));
                            shopTypePopup.setOutsideTouchable(true);
                            shopTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped dictionary value becomes platformName and the
                                    // label text, which replaces the placeholder that validateForm
                                    // rejects. The name input is then emptied and shown with a
                                    // hint chosen by that value.
                                    platformName = shopTypes.get(position).value;
                                    otherPlatformText.setBackgroundResource(R.drawable.login_white_frame_button);
                                    otherPlatformText.setText(platformName);
                                    netShopNameInput.setText("");
                                    netShopNameInput.setVisibility(View.VISIBLE);
                                    // The first three listed values and any unlisted value get the
                                    // net shop name hint; the other two listed values each get
                                    // their own hint.
                                    switch (platformName) {
                                        case "京东":
                                        case "淘宝":
                                        case "天猫":
                                            netShopNameInput.setHint(getString(R.string.please_netshop_name));
                                            break;
                                        case "微商":
                                            netShopNameInput.setHint(getString(R.string.please_weichat_no));
                                            break;
                                        case "其他平台":
                                            netShopNameInput.setHint(getString(R.string.please_otherplatform_name));
                                            break;
                                        default:
                                            netShopNameInput.setHint(getString(R.string.please_netshop_name));
                                            break;
                                    }
                                    shopTypePopup.dismiss();
                                    shopTypeListView.setVisibility(View.GONE);
                                    shopTypeCheckBox.setChecked(false);
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.fl_province_more:
                // The area picker reports province, city and district together. Their names are
                // stored, their numeric ids are stored as strings, and refreshAreaText shows the
                // joined names.
                PopupWindow picker = OptionsWindowHelper.createPickerWindow(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(AreaInfoBean province, AreaInfoBean city, AreaInfoBean district) {
                        provinceName = province.getName();
                        cityName = city.getName();
                        countyName = district.getName();

                        provinceNo = String.valueOf(province.getId());
                        cityNo = String.valueOf(city.getId());
                        countyNo =  String.valueOf(district.getId());

                        refreshAreaText();
                    }
                });
                picker.showAtLocation(rootLinearLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. The platform popup is dismissed so it does not
        // outlive the window, and the initProvinceUtils area data is cleared.
        eventBus.unregister(this);
        UIUtils.dismissPopupWindow(shopTypePopup);
        initProvinceUtils.clearAreaData();
    }


    final void refreshAreaText() {
        // Names are joined without separators, so names A, B and C show as ABC; a null part would
        // show as the text null.
        citySelectInput.setText(provinceName+cityName+countyName);
    }

    private void setSexSelected(TextView sexSelected, TextView sexNonSelected) {
        sexSelected.setBackgroundResource(R.mipmap.register_sex_press);
        sexSelected.setTextColor(getResources().getColor(R.color.theme));
        sexNonSelected.setBackgroundResource(R.mipmap.register_sex_normal);
        sexNonSelected.setTextColor(getResources().getColor(R.color.white));
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Local file paths chosen for each photo slot. validateForm requires at least one ID card
     * path, and the upload methods read both lists.
     */
    ArrayList<String> idCardPaths = new ArrayList<>();
    ArrayList<String> businessCardPaths = new ArrayList<>();

    /**
     * 性别   1：男
     * 2：女
     */

    String sexCode = null;

    /**
     * Which slot a photo result targets. onClick sets it before any picker or popup opens.
     */
    private boolean pickingIdCard = true;
    /**
     * Set only by a camera shot for the ID card.
     */
    private File cameraFile;
    /**
     * Same role as businessCardPicMissing, but for the ID card slot.
     */
    private boolean idCardPicMissing = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imageLoader3 has to be set here, before either branch reaches displayPhoto.
        imageLoader3 = ImageLoader.getInstance();
        switch (requestCode) {
            //选取照片
            case REQUEST_PICK_PHOTO: {
                //点击确定 并且地址不为空时）
                if (data != null) {
                    //确定保存图片
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The returned list replaces the current slot's paths. An empty list restores
                    // the add icon and marks the slot missing; otherwise the first path is
                    // previewed.
                    if (selectedPhotos != null) {
                        if (pickingIdCard) {
                            idCardPaths.clear();
                            idCardPaths.addAll(selectedPhotos);
                            if (idCardPaths.isEmpty()) {
                                idCardPicMissing = true;
                                idCardAddImage.setImageResource(R.drawable.selector_register_add);
                            } else {
                                displayPhoto(Uri.fromFile(new File(idCardPaths.get(0))).toString());
                            }
                        } else if (!pickingIdCard) {
                            businessCardPaths.clear();
                            businessCardPaths.addAll(selectedPhotos);
                            if (businessCardPaths.isEmpty()) {
                                businessCardPicMissing = true;
                                businessCardAddImage.setImageResource(R.drawable.selector_register_add);
                            } else {
                                displayPhoto(Uri.fromFile(new File(businessCardPaths.get(0))).toString());
                            }
                        }

                    }
                } else {
                    //没有返回数据时 清空list
                    if (pickingIdCard) {
                        // A null intent clears the current slot entirely and restores its add
                        // icon.
                        idCardPaths.clear();
                        idCardPicMissing = true;
                        idCardAddImage.setImageResource(R.drawable.selector_register_add);
                    } else {
                        businessCardPaths.clear();
                        businessCardPicMissing = true;
                        businessCardAddImage.setImageResource(R.drawable.selector_register_add);
                    }

                }
            }
            break;
            //手机摄影
            case REQUEST_TAKE_PHOTO: {
                // A camera result reads the file that PopupWindowUtils keeps in its static
                // photoFile and replaces the slot's paths with that single photo.
                if (resultCode == RESULT_OK) {
                    if (resultCode == RESULT_OK) {
                        if (PopupWindowUtils.photoFile != null) {
                            if (pickingIdCard) {
                                idCardPaths.clear();
                                idCardPaths.add(PopupWindowUtils.photoFile.toString());
                                cameraFile = PopupWindowUtils.photoFile;
                                displayPhoto(Uri.fromFile(cameraFile).toString());
                            } else {
                                businessCardPaths.clear();
                                businessCardPaths.add(PopupWindowUtils.photoFile.toString());
                                this.cameraPath = PopupWindowUtils.photoFile.toString();
                                displayPhoto(Uri.fromFile(PopupWindowUtils.photoFile).toString());
                            }

                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Clears the missing flag of the slot chosen by pickingIdCard and loads the image into that
     * slot's button; the caller fills the slot's path list.
     */
    private void displayPhoto(String uri) {
        if (pickingIdCard) {
            idCardPicMissing = false;
            imageLoader3.displayImage(uri, idCardAddImage);
        } else {
            businessCardPicMissing = false;
            imageLoader3.displayImage(uri, businessCardAddImage);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the delayed keyboard check
     * runs on the UI thread.
     */
    Handler handler = new Handler();

    private Dialog loadingDialog;
    /**
     * The last list returned by a pick result; it is only read inside onActivityResult.
     */
    List<String> selectedPhotos = null;

    /**
     * Copies each trimmed input into the fields read by the upload chain, then runs the checks in
     * a fixed order and shows only the first failure. The confirm dialog opens only when every
     * check passes.
     */
    final void validateForm() {
        //获取其他输入框中的值
        inviteCode = inviteCodeInput.getText().toString().trim();
        name = nameInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        detailAddress = addressInput.getText().toString().trim();
        telephone = telephoneInput.getText().toString().trim();
        idCardNo = idCardInput.getText().toString().trim();
        businessCardNo = businessCardInput.getText().toString().trim();
        businessState = businessStateInput.getText().toString().trim();
        netShopName = netShopNameInput.getText().toString().trim();


        //填写邀请人
        if (!TextUtils.isEmpty(joinType)){
            // The invite code is required unless joinType is exactly "2"; a null or empty joinType
            // also requires it.
            if (!"2".equals(joinType) ) {
                if (TextUtils.isEmpty(inviteCode)){
                    showError(getString(R.string.please_input_inviter_code));
                    return;
                }
            }
        }else{
            if (TextUtils.isEmpty(inviteCode)){
                showError(getString(R.string.please_input_inviter_code));
                return;
            }
        }

        if (TextUtils.isEmpty(name)) {
            showError(getString(R.string.please_input_name));
        } else if (!name.matches("^[\u4E00-\u9FA5a-zA-Z]+$")) {
            // Reached when the name holds anything besides CJK ideographs in the range 4E00 to
            // 9FA5 and ASCII letters, such as digits, inner spaces or punctuation. The next check
            // caps the length at 10 characters.
            showError(getString(R.string.please_input_text_must_ch_and_en));
        } else if (name.length() > 10) {
            showError(getString(R.string.name_lenth_less_than_10));
        } else if (TextUtils.isEmpty(sexCode)) {
            showError(getString(R.string.please_input_sex));
            // Scroll to the top so the sex buttons are visible.
            contentScrollView.scrollTo(0, 0);
        } else if (TextUtils.isEmpty(phone)) {
            showError(getString(R.string.login_edit_username));
        } else if (TextUtils.isEmpty(provinceName)) {
            // The region is checked by province and county only; the city name is not tested.
            showError(getString(R.string.please_input_city));
        } else if (TextUtils.isEmpty(countyName)) {
            showError(getString(R.string.please_input_area));
        } else if (TextUtils.isEmpty(detailAddress)) {
            showError(getString(R.string.please_input_address));
        } else if (TextUtils.isEmpty(idCardNo)) {
            showError(getString(R.string.please_input_idCard));
        } else if (idCardNo.length() <= 18 && idCardNo.length() >= 18) {
            // Reached only when the ID number is exactly 18 characters, since both bounds are 18;
            // any other length shows the correct-number message below.
            if (TextUtils.isEmpty(shopType)) {
                showError(getString(R.string.please_select_shop_type));
            } else if ("1".equals(shopType) && "请选择".equals(otherPlatformText.getText().toString().trim())) {
                // An online shop also needs a platform, detected by the label text still equal to
                // the placeholder.
                showError("请选择网络分销平台");
            } else if (idCardPaths.size() == 0) {
                // Only ID card photos are required here; the telephone, business card number and
                // photos, business state and net shop name are not checked.
                showError(getString(R.string.please_input_idCardPic));
            } else {
                showConfirmDialog();
            }
        } else {
            showError(getString(R.string.please_input_rightIdCardNo));
        }

    }

    private void showConfirmDialog() {

        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.content(getString(R.string.Do_you_submitApply))
                .title(getString(R.string.applyInfo_dialogTitle))
                .titleTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .contentTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .cornerRadius(5.0F)
                .titleTextColor(getResources().getColor(R.color.font_main_color))
                .contentTextColor(getResources().getColor(R.color.eb301f))
                .style(1)
                .btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(getString(R.string.crop__cancel), getString(R.string.commit))
                .btnTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX), getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .show(R.style.myDialogAnim);
        // Touching outside does not close the dialog, so the user has to press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        // The left button only closes the dialog, leaving the form as it was.
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            // The right button submits.
            @Override
            public void onBtnRightClick() {
                // The loading dialog is shown before the upload chain starts, and the upload error
                // callbacks hide it.
                showLoading();
                uploadPicsAndSubmit();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void showSubmitResult(String msg) {
        // Only the code "000" moves on: the join type is forwarded, and this activity finishes so
        // back does not return to the form. Any other message is ignored here.
        if ("000".equals(msg)){
            Intent intent = new Intent(this, NoValidateCodeThirdActivity.class);
            intent.putExtra("joinType",joinType);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showDataDict(DataDictListBean dataDictListBean) {
        // Stores the dictionary list; a null data list keeps shopTypes null, which makes the
        // online-shop button request the dictionary again.
        shopTypes = dataDictListBean.data;
    }

    private void openPhotoPicker(ArrayList<String> originalPhotos) {
        // Opens the pager at the first photo with deletion enabled. Its result returns as
        // REQUEST_PICK_PHOTO and replaces the slot's paths.
        Intent intent = new Intent(activity, PhotoPagerActivity.class);
        intent.putExtra("current_item", (0));
        intent.putExtra("photos", originalPhotos);
        intent.putExtra("show_delete", true);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Treats the keyboard as open when more than 100 px of the root view lies below the visible
     * frame; for example, a 1920 px root with a visible bottom of 1100 leaves 820. Then, if the
     * parent's height minus the focused view's y is below the visible bottom, it scrolls the root
     * by half that y. It adds 100 when that gap is under half the visible bottom, and otherwise it
     * scrolls back to 0.
     */
    private void bindKeyboardScroll(final View rootView, final View parentView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                if (rootView.getRootView().getHeight() - r.bottom > 100) {
                    int[] location = new int[2];
                    getCurrentFocus().getLocationInWindow(location);
                    if (parentView.getHeight() - location[1] < r.bottom) {
                        int offset = 0;
                        if (parentView.getHeight() - location[1] < r.bottom / 2) {
                            offset = 100;
                        }
                        rootView.scrollTo(0, location[1] / 2 + offset);
                    } else {
                        rootView.scrollTo(0, 0);
                    }
                } else {
                    rootView.scrollTo(0, 0);
                }

            }
        });
    }
    /**
     * Event bus callback for an invalid token. It opens GlobalDialogActivity with the extra intent
     * set to 1 and adds the event's token text as errorMessage when that text is not empty.
     */
    public void onEventMainThread(InvalidTokenIdEvent event) {
        if (event != null){
            Intent intent = new Intent(this, GlobalDialogActivity.class);
            intent.putExtra("intent", 1);
            String errorMessage = event.getToken();
            if (!TextUtils.isEmpty(errorMessage)){
                intent.putExtra("errorMessage", errorMessage);
            }
            startActivity(intent);
        }
    }
}
