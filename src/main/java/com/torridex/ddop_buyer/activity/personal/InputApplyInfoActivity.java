/*
 * Collects a buyer's application (name, sex, phone, region, detail address, ID and licence
 * numbers, photos, shop type and online platform), checks it and sends it through the presenter.
 * onCreate reads an optional earlier application from the intent and prefills the form. It also
 * asks the presenter for the platform dictionary, which comes back in showDataDict, and attaches
 * click, radio, keyboard and address-suggestion listeners. Submitting runs checkInput, then a
 * confirm dialog, then submit. submit uploads local ID-card photos, then local licence photos,
 * chaining each upload callback into the next before calling submitApply; the presenter answers
 * through showApplySubmitted. The photo lists, uploaded-URL lists and addable flags are shared
 * state kept in step by onClick, onActivityResult and showSelectedPhoto.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.ShowAddressAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.asynctask.CompressPicAsyncTask;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;
import com.torridex.ddop_buyer.event.SubmitApplyEvent;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IInputApplyInfoPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.InputApplyInfoPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IInputApplyInfoView;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.BaiDuUtils;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.NetWorkUtil;
import com.torridex.ddop_buyer.utils.PopupWindowUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.MyWheelView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * Acts as the presenter's view, as the listener for both radio groups and as the receiver of
 * address suggestion results; the inherited onClick handles the form views and also the buttons
 * inside the platform popup.
 */
public class InputApplyInfoActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, OnGetSuggestionResultListener,IInputApplyInfoView {


    private int titleBarHeight;
    /**
     * Request codes told apart in onActivityResult: 1 returns from the photo pager opened by
     * previewPhotos, and 2 is handled as a new photo whose file is read from
     * PopupWindowUtils.photoFile.
     */
    private static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_PREVIEW_PHOTO = 1;

    /**
     * Sent unchanged to submitApply; onCheckedChanged sets it to "1" or "2", and a prefill copies
     * the stored value as is.
     */
    String sex = "2";//默认2，即默认是女
    /**
     * Holds either remote URLs (from a prefill) or local file paths (from the picker); submit
     * looks only at the first entry's prefix to decide whether the whole list still has to be
     * uploaded.
     */
    ArrayList<String> idCardPhotos = new ArrayList<String>();// 身份证的url

    ArrayList<String> licensePhotos = new ArrayList<String>();// 营业执照的url
    /**
     * Switched to false once a photo is shown, so the next tap on the image previews it instead of
     * opening the picker; the delete icon and an empty preview result switch it back.
     */
    private boolean idCardAddable = true;//身份证是添加按钮true，是删除按钮false,标志位，用来区分是点击身份证后，是显示添加还是显示删除
    private boolean licenseAddable = true;//营业执照是添加按钮true，是删除按钮false
    /**
     * Set by the image click before the picker or preview opens, so onActivityResult and
     * showSelectedPhoto know which of the two photo lists and images to update.
     */
    private boolean isIdCard = true;//true是身份证，false是营业执照
    /**
     * These text fields are refilled from the inputs by checkInput right before the confirm
     * dialog, and are then passed to submitApply.
     */
    String memberName;//申请人姓名
    String inviteCode;//推荐码
    String mobilePhone;//手机号
    String detailAddress;//详细地址
    String businessLicenseNo;//营业执照编号
    String businessDesc;//经营简述
    String shopType;//经营类型
    String identityNo;//身份证编号
    /**
     * Region names and numbers come from a prefill, the area picker, the cached location or a
     * fresh location fix; the numbers are looked up by name in the local area table when only
     * names are known.
     */
    String provinceName;
    String cityName;
    String countyName;
    String provinceNo;
    String cityNo;
    String countyNo;
    @Bind(R.id.rb_nan)
    RadioButton radioMale;
    @Bind(R.id.rb_nv)
    RadioButton radioFemale;
    @Bind(R.id.rb_realshop)
    RadioButton radioRealShop;
    @Bind(R.id.rb_netshop)
    RadioButton radioNetShop;
    String telephone;//联系电话
    private File idCardPhotoFile;
    private String licensePhotoPath;
    String otherPlatform;//网店平台
    String shopName;//网店名称
    /**
     * Display names for the platform wheel, rebuilt by showDataDict in the same order as
     * platformList.
     */
    List<String> platformNames = new ArrayList<>();//需要显示的网店平台数据
    /**
     * Created in initAddressSuggestion and released in onDestroy.
     */
    SuggestionSearch suggestionSearch = null;
    /**
     * Posts the delayed opening of the platform popup from onClick.
     */
    Handler handler = new Handler();

    @Bind(R.id.et_name)
    MyClearEditText nameEdit;
    @Bind(R.id.et_phone)
    MyClearEditText phoneEdit;
    @Bind(R.id.address_title)
    TextView addressTitle;
    @Bind(R.id.et_selectCity)
    MyClearEditText cityEdit;
    @Bind(R.id.et_address)
    MyClearEditText addressEdit;
    @Bind(R.id.et_Telephone)
    MyClearEditText telephoneEdit;
    @Bind(R.id.et_idcard)
    MyClearEditText idCardEdit;//身份证编号
    @Bind(R.id.bussinesscard)
    MyClearEditText businessLicenseEdit;//营业执照编号

    @Bind(R.id.et_BusinessState)
    MyClearEditText businessDescEdit;//经营简述
    @Bind(R.id.ll_root)
    LinearLayout rootLayout;

    @Bind(R.id.cb_selectmore)
    CheckBox selectMoreCheck;//展开网店平台列表
    @Bind(R.id.tv_show_name)
    TextView platformText;//网店平台
    @Bind(R.id.iv_add_idcard)
    SimpleDraweeView idCardImage;
    @Bind(R.id.iv_add_bussinessCard)
    SimpleDraweeView businessCardImage;//营业执照
    @Bind(R.id.rg_shop_type)
    RadioGroup shopTypeGroup;
    @Bind(R.id.rl_netshop_type)
    LinearLayout netShopTypeLayout;//网店的
    @Bind(R.id.netshop_name)
    MyClearEditText netShopNameEdit;//网店名称
    @Bind(R.id.rl_business)
    LinearLayout businessLayout;
    @Bind(R.id.tv_info)
    TextView infoText;
    @Bind(R.id.fl_province_more)
    FrameLayout provinceMoreLayout;
    @Bind(R.id.et_invitecode)
    MyClearEditText inviteCodeEdit;//推荐码
    @Bind(R.id.rg_sex)
    RadioGroup sexGroup;//性别
    @Bind(R.id.iv_idcard_delete)
    ImageView idCardDeleteImage;
    @Bind(R.id.iv_bussinessCard_delete)
    ImageView businessCardDeleteImage;
    @Bind(R.id.line_invitecode)
    View inviteCodeLine;
    /**
     * Non-null when editing an earlier application; it drives the prefill in initData, and its
     * pushCode overrides the typed invite code.
     */
    private UserApplyInfo applyInfo;
    /**
     * Read from the intent and passed straight through to submitApply.
     */
    boolean againApply;//主要是来控制当前状态是再次申请

    @Bind(R.id.sv_applyinfo_content)
    ScrollView contentScroll;

    /**
     * URLs returned by the uploads (or the remote URLs from a prefill); each upload clears its
     * list first, so a re-upload replaces the old entries instead of adding to them.
     */
    List<String> idCardUrls = new ArrayList<>();//上传成功后的url
    List<String> licenseUrls = new ArrayList<>();
    /**
     * Photos kept by the user in the pager, read from the preview result.
     */
    List<String> selectedPhotos = null;
    private boolean showPrompt;//控制是否显示提示信息
    @Bind(R.id.tv_Prompt)
    TextView promptText;

    private Dialog loadingDialog;
    /**
     * Replaced by a new window on each showPlatformWindow call; its cancel and confirm buttons
     * close it through onClick.
     */
    private static PopupWindow platformWindow = null;
    int statusBarHeight;
    private View submitButton;
    private View cancelButton;
    private MyWheelView platformWheel;
    private List<DataDictListBean.DictList> platformList;
    private PopupWindow optionsWindow;
    /**
     * Read by showAddressWindow: when false, the newly built suggestion window is dismissed
     * instead of shown below the address row.
     */
    boolean showAddressList;//控制地址列表的显示隐藏
    @Bind(R.id.ll_address_root)
    LinearLayout addressRoot;

    private ShowAddressAdapter addressAdapter;
    /**
     * When zero, showAddressWindow uses a fixed dimension for the suggestion window height instead
     * of deriving it from this value.
     */
    int visibleHeight = 0;
    /**
     * Holds the "start_location_time" and "location" entries that the region click reads to decide
     * whether to reuse a cached location.
     */
    ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());
    /**
     * Keys from the last suggestion result, shown in the address window.
     */
    List<String> suggestions;
    PopupWindow addressWindow;
    @Override
    protected Presenter createPresenter(){
        // The returned presenter is what the rest of this class casts to IInputApplyInfoPresenter
        // for every request.
        return createInputApplyInfoPresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();//初始化标题栏
        setContentView(R.layout.activity_input_applyinfo);
        ButterKnife.bind(this);

        // The extras are read before initData and loadPlatformList because the prefill and the
        // prompt visibility depend on them.
        applyInfo = getIntent().getParcelableExtra("mApplyData");
        againApply = getIntent().getBooleanExtra("againApply", false);
        showPrompt = getIntent().getBooleanExtra("showPrompt", false);
        loadPlatformList();//获取网店平台列表
        initData();//初始化数据
        // Listeners are attached after initData, so the setChecked calls made during the prefill
        // don't reach onCheckedChanged and don't clear any prefilled fields.
        initListeners();//初始化监听器
        initAddressSuggestion();//地址输入提示
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The prompt line shows only when the caller passed showPrompt as true.
        if(showPrompt){
            promptText.setVisibility(View.VISIBLE);
        }else {
            promptText.setVisibility(View.GONE);
        }
        if (applyInfo != null) {
            provinceName = applyInfo.provinceName;
            cityName = applyInfo.cityName;
            countyName = applyInfo.countyName;
            // An edited application keeps its recorded push code, so the invite code input and its
            // divider are hidden.
            inviteCodeEdit.setVisibility(View.GONE);
            inviteCodeLine.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(applyInfo.memberName)) {
                nameEdit.setText(applyInfo.memberName);
                // Puts the cursor after the prefilled name.
                nameEdit.setSelection(applyInfo.memberName.length());
            }
            // Any stored value other than "1" checks the female radio, while sex keeps the stored
            // value itself.
            sex=applyInfo.sex;
            if ("1".equals(applyInfo.sex)) {
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            } else {
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
            }
            phoneEdit.setText(applyInfo.mobilePhone);
            // The three names are joined with no separator, for example province "A", city "B",
            // county "C" shows as "ABC".
            cityEdit.setText(applyInfo.provinceName + applyInfo.cityName + applyInfo.countyName);
            addressEdit.setText(applyInfo.detailAddress);
            if (!TextUtils.isEmpty(applyInfo.telephone)) {
                telephoneEdit.setText(applyInfo.telephone);
            } else {
                telephoneEdit.setText("");
            }
            if (!TextUtils.isEmpty(applyInfo.identityNo)) {
                idCardEdit.setText(applyInfo.identityNo);
            } else {
                idCardEdit.setText("");
            }
            if (!TextUtils.isEmpty(applyInfo.identityPicUrl)) {
                // Several photos are stored as one semicolon-joined string: "u1;u2" adds u1 and u2
                // to both the URL and photo lists and shows u1; a value without a semicolon is
                // added as a single entry.
                if(applyInfo.identityPicUrl.contains(";")){
                    String str[]=applyInfo.identityPicUrl.split(";");
                    for(int i=0;i<str.length;i++){
                        idCardUrls.add(str[i]);
                        idCardPhotos.add(str[i]);
                    }
                    idCardImage.setImageURI(Uri.parse(str[0]));
                }else{
                    idCardImage.setImageURI(Uri.parse(applyInfo.identityPicUrl));
                    idCardUrls.add(applyInfo.identityPicUrl);
                    idCardPhotos.add(applyInfo.identityPicUrl);
                }
                // With a photo already present, a tap on the image previews it, and the delete
                // icon is offered.
                idCardAddable = false;
                idCardDeleteImage.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(applyInfo.shopType)) {
                shopType = applyInfo.shopType;
                // Shop type "0" is a physical shop with licence number and photos; any other value
                // is shown as an online shop with platform and shop name.
                if ("0".equals(applyInfo.shopType)) {
                    radioRealShop.setChecked(true);
                    radioNetShop.setChecked(false);
                    businessLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(applyInfo.businessLicenseNo)) {
                        businessLicenseEdit.setText(applyInfo.businessLicenseNo);
                    }
                    if (!TextUtils.isEmpty(applyInfo.businessLicenseUrl)) {
                        if(applyInfo.businessLicenseUrl.contains(";")){
                            String str[]=applyInfo.businessLicenseUrl.split(";");
                            for(int i=0;i<str.length;i++){
                                licenseUrls.add(str[i]);
                                licensePhotos.add(str[i]);
                            }
                            businessCardImage.setImageURI(Uri.parse(str[0]));
                        }else{
                            businessCardImage.setImageURI(Uri.parse(applyInfo.businessLicenseUrl));
                            licenseUrls.add(applyInfo.businessLicenseUrl);
                            licensePhotos.add(applyInfo.businessLicenseUrl);
                        }
                        // As with the ID card, a present licence photo turns the image into a
                        // preview button and shows the delete icon.
                        licenseAddable = false;
                        businessCardDeleteImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    radioRealShop.setChecked(false);
                    radioNetShop.setChecked(true);
                    netShopTypeLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(applyInfo.otherPlatform)) {
                        otherPlatform = applyInfo.otherPlatform;
                        platformText.setText(otherPlatform);
                        if (!TextUtils.isEmpty(applyInfo.shopName)) {
                            netShopNameEdit.setText(applyInfo.shopName);
                        } else {
                            netShopNameEdit.setText("");
                        }
                        // The hint for the shop-name input depends on the platform name: two of
                        // the listed names get their own hints, and the rest, including unlisted
                        // names, get the shop-name hint.
                        switch (otherPlatform) {
                            case "天猫":
                            case "淘宝":
                            case "京东":
                                netShopNameEdit.setHint(getString(R.string.please_netshop_name));
                                break;
                            case "微商":
                                netShopNameEdit.setHint(getString(R.string.please_weichat_no));
                                break;
                            case "其他平台":
                                netShopNameEdit.setHint(getString(R.string.please_otherplatform_name));
                                break;
                            default:
                                netShopNameEdit.setHint(getString(R.string.please_netshop_name));
                                break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(applyInfo.businessDesc)) {
                businessDescEdit.setText(applyInfo.businessDesc);
            } else {
                businessDescEdit.setText("");
            }
            // Copying the numbers keeps the region ids valid for resubmission even if the area
            // picker is never opened.
            provinceNo = applyInfo.provinceNo;
            cityNo = applyInfo.cityNo;
            countyNo = applyInfo.countyNo;
        } else {
            // A new application starts with the phone number the application object holds, when
            // there is one.
            String p = ZJSJApplication.getInstance().getPhone();
            if (!TextUtils.isEmpty(p)) {
                phoneEdit.setText(p);
            }
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Every listener registered here is this activity, so all these clicks land in the onClick
        // switch.
        idCardImage.setOnClickListener(this);
        businessCardImage.setOnClickListener(this);
        platformText.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        shopTypeGroup.setOnCheckedChangeListener(this);
        provinceMoreLayout.setOnClickListener(this);
        idCardDeleteImage.setOnClickListener(this);
        businessCardDeleteImage.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        KeyBoardUtils.addLayoutListener(this, new KeyBoardUtils.OnResultCallBack() {
            @Override
            public void onKeyboardShown(int softKeybardHeight) {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    // Slides the form up by half the keyboard height while it is shown, for
                    // example a 600 px keyboard moves it by -300 px; property animation needs API
                    // 11 or later.
                    contentScroll.animate().translationY(-softKeybardHeight / 2).setDuration(250).start();
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    // Moves the form back to its resting position when the keyboard closes.
                    contentScroll.animate().translationY(0).setDuration(250).start();
                }
            }
        });
    }

    /**
     * 发起网络请求，获取网店平台下拉列表中的数据
     */
    private void loadPlatformList() {
        // The loading dialog is shown while the dictionary request runs; the result arrives in
        // showDataDict.
        showLoading();
        ((IInputApplyInfoPresenter)presenter).getPlatformList();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // statusBarHeight is used later by showAddressWindow to size the suggestion list.
        titleBarHeight = UIUtils.measureViewHeight(findTitleHeaderBar());
        statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
        setTitleText(R.string.apply_info);
        // The title bar's right text works as the submit button and starts checkInput.
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.submit));
        findTitleHeaderBar().setCustomizedRightStringColor(getResources().getColor(R.color.font_secondary_color));
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * 判断输入框内容，是否合法
     */
    final void checkInput() {
        // The typed invite code is used unless the earlier application carries a push code, which
        // then takes its place.
        inviteCode = inviteCodeEdit.getText().toString().trim();
        if (applyInfo != null && !TextUtils.isEmpty(applyInfo.pushCode)) {
            inviteCode = applyInfo.pushCode;
        }
        memberName = nameEdit.getText().toString().trim();
        mobilePhone = phoneEdit.getText().toString().trim();
        detailAddress = addressEdit.getText().toString().trim();
        telephone = telephoneEdit.getText().toString().trim();
        identityNo = idCardEdit.getText().toString().trim();
        businessLicenseNo = businessLicenseEdit.getText().toString().trim();
        businessDesc = businessDescEdit.getText().toString().trim();
        shopName = netShopNameEdit.getText().toString().trim();
        // Validation runs as one chain: the first rule that fails shows a toast and ends the
        // check, and only the last branch reaches the confirm dialog.
        if (TextUtils.isEmpty(memberName)) {
            showError(getString(R.string.apply_required_item));
        }else if (!memberName.matches("^[\u4e00-\u9fa5a-zA-Z]+$")) {
            showError(getString(R.string.please_input_text_must_ch_and_en));
        } else if (memberName.length() > 10) {
            showError(getString(R.string.name_lenth_less_than_10));
        } else if (TextUtils.isEmpty(sex)) {
            showError(getString(R.string.please_input_sex));
            contentScroll.scrollTo(0,0);
        }else if (TextUtils.isEmpty(mobilePhone)) {
            showError(getString(R.string.apply_required_item));
        } else {
            // Dashes and spaces are stripped and the number is reformatted before the format
            // check, and this normalized number is the one submitted.
            mobilePhone = DataTools.formatPhoneNumber(StringUtils.stripDashesAndSpaces(mobilePhone));
            if (!DataTools.isPhoneNumber(mobilePhone)) {
                showError("手机号格式错误");
            } else {
                if (TextUtils.isEmpty(provinceName)) {
                    showError(getString(R.string.apply_required_item));
                } else {
                    if (TextUtils.isEmpty(detailAddress)) {
                        showError(getString(R.string.apply_required_item));
                    } else {
                        // The detail address must be 5 to 60 characters inclusive; for example 4
                        // characters fails and 60 passes.
                        if (detailAddress.length() < 5 || detailAddress.length() > 60) {
                            showError("详细地址需在5-60之间");
                            return;
                        }
                        // The ID number is optional; if given, it must be exactly 18 characters
                        // with the first 17 digits, and the 18th character is not checked, so
                        // "11010119900101123X" passes.
                        if (!TextUtils.isEmpty(identityNo)) {
                            if (identityNo.length() > 18 || identityNo.length() < 18) {
                                showError(getString(R.string.please_input_rightIdCardNo));
                                return;
                            } else if (!isNumeric(identityNo.substring(0, 17))) {
                                showError(getString(R.string.please_input_rightIdCardNo));
                                return;
                            }

                        }
                        // An online shop needs a chosen platform, detected by the label still
                        // showing the placeholder that onCheckedChanged sets; licence number and
                        // photos are not required here.
                        if ("1".equals(shopType) && "请选择".equals(platformText.getText().toString().trim())) {
                            showError(getString(R.string.please_select_net_platform));
                        } else {
                            showSubmitDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断字符串是否全为数字
     */
    private static boolean isNumeric(String aIdNumber) {
        // The pattern also matches an empty string, so isNumeric("") is true.
        Pattern mNumberPattern = Pattern.compile("[0-9]*");
        return mNumberPattern.matcher(aIdNumber).matches();
    }

    /**
     * 提交前弹出窗
     */
    private void showSubmitDialog() {
        final NormalDialog dialog = new NormalDialog(getContext());
        // The left button cancels and the right button confirms.
        dialog.content(getString(R.string.Do_you_submitApply))
                .title(getString(R.string.applyInfo_dialogTitle))
                .contentTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .titleTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .cornerRadius(5.0F)
                .contentTextColor(getResources().getColor(R.color.font_main_color))
                .titleTextColor(getResources().getColor(R.color.eb301f)).btnNum(1)
                .btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(getString(R.string.crop__cancel), getString(R.string.commit))
                .btnTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX), getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .show(R.style.myDialogAnim);
        // A touch outside the dialog does not close it, so only the two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        // The right button closes the dialog after calling submit().
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                submit();
                dialog.dismiss();
            }
        });
    }

    /**
     * 发起网络请求
     */
    final void submit() {
        if (idCardPhotos.size() > 0 && !idCardPhotos.get(0).substring(0, 4).contains("http")) {
            uploadIdCardPhotos("1");
        } else if (licensePhotos.size() > 0 && !licensePhotos.get(0).substring(0, 4).contains("http")) {
            uploadLicensePhotos("2");
        } else {
            ((IInputApplyInfoPresenter)presenter).submitApply(inviteCode,memberName,mobilePhone,provinceName,cityName,countyName,provinceNo,cityNo,countyNo,detailAddress,sex,telephone,identityNo,businessLicenseNo,idCardUrls,licenseUrls,businessDesc,shopType,shopName,otherPlatform,againApply);
        }
    }

    /**
     * 压缩，上传身份证图片
     */
    private void uploadIdCardPhotos(final String flag) {
        // Cleared so the URLs from this upload replace the previous ones; the request carries the
        // token, app type "2" and the flag ("1" for ID card, "2" for licence).
        idCardUrls.clear();
        ZJSJRequestParams requestParams = new ZJSJRequestParams(false);
        requestParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.putExtraParams("appType", "2");
        requestParams.putExtraParams("type", flag);
        CompressPicAsyncTask compressPic = new CompressPicAsyncTask(this, requestParams, new CompressPicAsyncTask.UploadPicsCallBack() {

            @Override
            public void onPicUploaded(String result, String type) {
                hideLoading();
                if (!TextUtils.isEmpty(result)) {
                    idCardUrls.add(result);
                    if (licensePhotos.size() > 0 && !licensePhotos.get(0).substring(0, 4).contains("http")) {
                        uploadLicensePhotos("2");
                    } else {
                        ((IInputApplyInfoPresenter)presenter).submitApply(inviteCode,memberName,mobilePhone,provinceName,cityName,countyName,provinceNo,cityNo,countyNo,detailAddress,sex,telephone,identityNo,businessLicenseNo,idCardUrls,licenseUrls,businessDesc,shopType,shopName,otherPlatform,againApply);
                    }
                } else {
                    hideLoading();
                    showError("头像上传失败，请重新选择头像上传");
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showError(message);
            }
        });
        // The paths are copied into an array for the task's varargs; compressing and uploading
        // happen inside CompressPicAsyncTask, which reports back through the callback.
        String[] urls = new String[idCardPhotos.size()];
        for (int i = 0; i < idCardPhotos.size(); i++) {
            urls[i] = idCardPhotos.get(i);
        }
        compressPic.execute(urls);
    }

    /**
     * 压缩，上传营业执照图片
     */
    final void uploadLicensePhotos(final String flag) {
        // Same request as the ID upload, with the licence flag; this list is cleared so a retry
        // does not keep stale URLs.
        licenseUrls.clear();
        ZJSJRequestParams requestParams = new ZJSJRequestParams(false);
        requestParams.putExtraParams("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.putExtraParams("appType", "2");
        requestParams.putExtraParams("type", flag);
        CompressPicAsyncTask compressPic = new CompressPicAsyncTask(this, requestParams, new CompressPicAsyncTask.UploadPicsCallBack() {

            @Override
            public void onPicUploaded(String result, String type) {
                hideLoading();
                if (!TextUtils.isEmpty(result)) {
                    licenseUrls.add(result);
                    ((IInputApplyInfoPresenter)presenter).submitApply(inviteCode,memberName,mobilePhone,provinceName,cityName,countyName,provinceNo,cityNo,countyNo,detailAddress,sex,telephone,identityNo,businessLicenseNo,idCardUrls,licenseUrls,businessDesc,shopType,shopName,otherPlatform,againApply);
                } else {
                    hideLoading();
                    showError("头像上传失败，请重新选择头像上传");
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showError(message);
            }
        });
        // The licence paths are copied into an array and handed to the compress-and-upload task.
        String[] urls = new String[licensePhotos.size()];
        for (int i = 0; i < licensePhotos.size(); i++) {
            urls[i] = licensePhotos.get(i);
        }
        compressPic.execute(urls);
    }

    protected IInputApplyInfoPresenter createInputApplyInfoPresenter() {
        return new InputApplyInfoPresenter(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none is showing, so overlapping requests such as the
        // platform list and a location lookup share one dialog.
        if(loadingDialog == null || !loadingDialog.isShowing()){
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
        // Empty messages are dropped instead of showing a blank toast.
        if(!TextUtils.isEmpty(message)){
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // One switch serves the form views and the two buttons inside the platform popup, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.iv_add_bussinessCard:
                //营业执照
                isIdCard = false;
                // Without a photo, the keyboard is hidden and the photo source popup opens; with a
                // photo, the pager opens with delete enabled.
                if (licenseAddable) {
                    hideSoftInput();
                    PopupWindowUtils.showPopupWindow(this);
                } else {
                    previewPhotos(licensePhotos);
                }
                break;
            case R.id.tv_show_name:
                // While the dictionary is null nothing happens; an empty list triggers a new
                // fetch. The checkbox marks the popup as open, so a second tap only unchecks it
                // and returns.
                if (platformList != null) {
                    if (platformList.size() != 0){
                        if (selectMoreCheck.isChecked()) {
                            selectMoreCheck.setChecked(false);
                            return;
                        }
                        hideSoftInput();
                        selectMoreCheck.setChecked(true);
                        // The popup is opened 200 ms after the keyboard is asked to hide.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPlatformWindow();
                            }
                        }, 200);
                    } else {
                        showLoading();
                        ((IInputApplyInfoPresenter)presenter).getPlatformList();
                    }
                }
                break;
            case R.id.ll_root:
                hideSoftInput();
                break;
            case R.id.fl_province_more:
                // Without a network the tap only shows an error; otherwise the loading dialog
                // appears and a location source is chosen before the area picker opens.
                if(!NetWorkUtil.isNetworkAvailable()){
                    showError("请检查网络连接");
                    hideLoading();
                }else {
                    showLoading();
                    String time=cache.getAsString("start_location_time");
                    if(!TextUtils.isEmpty(time)){
                        // The difference between the cached start time and now is split on commas.
                        // When its first two fields are 0, a third field of at least 1 starts a
                        // new location and a smaller one reuses the cache; any other case, or no
                        // cached time, starts a new location.
                        String[] timeStr = DataTools.getTimeDifference(time,DateUtils.getDateTime()).split(",");
                        if(Integer.valueOf(timeStr[0].toString()) == 0 && Integer.valueOf(timeStr[1].toString()) == 0){
                            if (Integer.valueOf(timeStr[2].toString()) >= 1) {
                                startLocation();
                            }else {
                                // The cached location is "province,city,county". Each name is
                                // looked up by exact name in the local area table; if several rows
                                // match, the last one's id wins because the loop overwrites.
                                String[] address = cache.getAsString("location").split(",");
                                if(!TextUtils.isEmpty(address[0].toString())){
                                    provinceName =address[0].toString();
                                    cityName =address[1].toString();
                                    countyName =address[2].toString();
                                    cityEdit.setText(provinceName + cityName + countyName);
                                    SqlLiteDownloadProvider sqlLiteDownloadProvider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
                                    List<AreaInfoBean> infoBeen1 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{provinceName}, null, null, null);
                                    for(AreaInfoBean info:infoBeen1){
                                        provinceNo=""+info.getId();
                                    }
                                    List<AreaInfoBean> infoBeen2 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{cityName}, null, null, null);
                                    for(AreaInfoBean info:infoBeen2){
                                        cityNo=""+info.getId();
                                    }
                                    List<AreaInfoBean> infoBeen3 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{countyName}, null, null, null);
                                    for(AreaInfoBean info:infoBeen3){
                                        countyNo=""+info.getId();
                                    }
                                }else {
                                    startLocation();
                                }
                                // The loading dialog is closed here on the cache path; the
                                // location path closes it in its own callback.
                                hideLoading();
                            }
                        } else {
                            startLocation();
                        }
                    }else{
                        startLocation();
                    }
                    // The area picker opens in every branch that has a network connection, and its
                    // choice replaces the region fields.
                    OptionsWindowHelper.createPickerWindow(this, new OptionsWindowHelper.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(AreaInfoBean province, AreaInfoBean city, AreaInfoBean district) {
                            // The picker gives the chosen areas: their names are shown and their
                            // ids are submitted.
                            provinceName = province.getName();
                            cityName = city.getName();
                            countyName = district.getName();
                            provinceNo = String.valueOf(province.getId());
                            cityNo = String.valueOf(city.getId());
                            countyNo = String.valueOf(district.getId());
                            showSelectedCity();
                        }
                    }).showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                    // Focus goes to the region input with the cursor after any existing text.
                    cityEdit.setFocusable(true);
                    cityEdit.setFocusableInTouchMode(true);
                    cityEdit.requestFocus();
                    if(!TextUtils.isEmpty(cityEdit.getText().toString().trim())){
                        cityEdit.setSelection(cityEdit.length());
                    }
                }
                break;
            case R.id.iv_add_idcard:
                isIdCard = true;
                if (idCardAddable) {
                    hideSoftInput();
                    PopupWindowUtils.showPopupWindow(this);
                } else {
                    previewPhotos(idCardPhotos);
                }
                break;
            // Deleting clears both the local paths and the uploaded URLs, so nothing of the old
            // photo is submitted, and the image becomes the add button again.
            case R.id.iv_idcard_delete:
                idCardPhotos.clear();
                idCardUrls.clear();
                idCardAddable = true;
                idCardImage.setImageResource(R.mipmap.icon_add);
                idCardDeleteImage.setVisibility(View.GONE);
                break;
            case R.id.iv_bussinessCard_delete:
                licensePhotos.clear();
                licenseUrls.clear();
                licenseAddable = true;
                businessCardImage.setImageResource(R.mipmap.icon_add);
                businessCardDeleteImage.setVisibility(View.GONE);
                break;
            // Cancel unchecks the toggle, moves the form back and dismisses the wheel without
            // changing the platform.
            case R.id.j_btnCancel:
                selectMoreCheck.setChecked(false);
                rootLayout.animate().translationY(0).setDuration(350).start();
                businessDescEdit.setVisibility(View.VISIBLE);
                platformWindow.dismiss();
                break;
            case R.id.j_btnSubmit:
                rootLayout.animate().translationY(0).setDuration(350).start();
                businessDescEdit.setVisibility(View.VISIBLE);

                // The wheel index maps straight into platformList. This holds because
                // platformNames is built in the same order in showDataDict.
                int[] items = platformWheel.getCurrentItems();
                // The shop name is cleared so a name typed for another platform is not submitted
                // with this one.
                otherPlatform = platformList.get(items[0]).value;
                platformText.setText(otherPlatform);
                netShopNameEdit.setText("");
                // The hint follows the same platform mapping as the prefill in initData.
                switch (otherPlatform) {
                    case "天猫":
                    case "淘宝":
                    case "京东":
                        netShopNameEdit.setHint(getString(R.string.please_netshop_name));
                        break;
                    case "微商":
                        netShopNameEdit.setHint(getString(R.string.please_weichat_no));
                        break;
                    case "其他平台":
                        netShopNameEdit.setHint(getString(R.string.please_otherplatform_name));
                        break;
                    default:
                        netShopNameEdit.setHint(getString(R.string.please_netshop_name));
                        break;
                }
                // Dismissing also runs the popup's dismiss listener, which resets the form
                // position and shows the shop-name input.
                platformWindow.dismiss();
                selectMoreCheck.setChecked(false);
                break;
        }
    }

    /**
     * 选择电子店时，网上店的类型
     */
    final void showPlatformWindow() {
        // A new view and window are built on each call, and the wheel is filled from
        // platformNames.
        View view = View.inflate(getContext(), R.layout.select_shopname_pupupwindow, null);
        submitButton = view.findViewById(R.id.j_btnSubmit);
        cancelButton = view.findViewById(R.id.j_btnCancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        platformWheel = (MyWheelView) view.findViewById(R.id.j_optionspicker);
        platformWheel.setPicker(platformNames);
        // The window is focusable and outside touchable with a background set, so a touch outside
        // closes it and fires the dismiss listener.
        platformWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        platformWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootLayout.animate().translationY(0).setDuration(350).start();
                netShopNameEdit.setVisibility(View.VISIBLE);
            }
        });
        platformWindow.setAnimationStyle(R.style.popwin_anim_style);
        platformWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        platformWindow.setFocusable(true);
        platformWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Anchored to the bottom of the root layout, spanning the full width.
        platformWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    @Override
    public void showDataDict(DataDictListBean t) {
        // Replaces the dictionary and rebuilds the names in the same order, which keeps wheel
        // indexes aligned with platformList.
        platformList = t.data;
        platformNames.clear();
        for (int i = 0; i < platformList.size(); i++) {
            platformNames.add(platformList.get(i).value);
        }
    }

    @Override
    public void showApplySubmitted(String id) {
        // Announces the submission, closes any open detail screens, then opens the result screen
        // with the returned id and status "0" and closes this form.
        EventBus.getDefault().post(new SubmitApplyEvent());
        AppManager.finishActivity(ShowApplyInfoActivity.class);
        AppManager.finishActivity(SystemNewsDetailActivity.class);
        Intent intent = new Intent(getContext(), ShowApplyInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("status", "0");

        startActivity(intent);
        finish();
    }

    final void showSelectedCity() {
        // Shows the joined names and moves the cursor to the end when there is text.
        cityEdit.setText(provinceName + cityName + countyName);
        if(!TextUtils.isEmpty(cityEdit.getText().toString().trim())){
            cityEdit.setSelection(cityEdit.length());
        }
    }

    /**
     * 收起键盘
     */
    final void hideSoftInput() {
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void previewPhotos(ArrayList<String> images) {
        // The pager starts at the first photo with delete enabled; the kept photos come back under
        // REQUEST_PREVIEW_PHOTO as SELECTED_PHOTOS.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", 0);
        intent.putExtra("photos", images);
        intent.putExtra("show_delete", true);
        startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this handler; their button ids don't overlap, so one switch
        // covers sex and shop type.
        switch (checkedId) {
            case R.id.rb_nan:
                sex = "1";
                break;
            case R.id.rb_nv:
                sex = "2";
                break;
            // Switching to a physical shop clears the online-shop fields and resets the platform
            // label to the placeholder that checkInput tests.
            case R.id.rb_realshop:
                shopType = "0";
                netShopTypeLayout.setVisibility(View.GONE);
                businessLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                netShopNameEdit.setText("");
                platformText.setText("请选择");
                otherPlatform = "";
                shopName = "";
                break;
            case R.id.rb_netshop:
                // The switch to an online shop happens only once a non-empty dictionary is loaded;
                // with a null dictionary it only fetches the list, and with an empty one nothing
                // changes. Licence number, photos and URLs are cleared so they are not submitted.
                if (platformList != null) {
                    if (platformList.size() != 0) {
                        shopType = "1";
                        netShopTypeLayout.setVisibility(View.VISIBLE);
                        businessLayout.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        businessLicenseEdit.setText("");
                        licensePhotos.clear();
                        licenseUrls.clear();
                        licenseAddable = true;
                        businessCardImage.setImageResource(R.mipmap.icon_add);
                        if (businessCardDeleteImage.getVisibility() == View.VISIBLE) {
                            businessCardDeleteImage.setVisibility(View.GONE);
                        }
                    }
                }else{
                    showLoading();
                    ((IInputApplyInfoPresenter)presenter).getPlatformList();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PREVIEW_PHOTO:
                // With data, the photo list is replaced by the kept photos and the first one is
                // shown: an entry starting with "http:" is used as a URL, any other entry is
                // turned into a file URI. Only a non-empty first entry updates the image.
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (selectedPhotos != null) {
                        if (isIdCard) {
                            idCardPhotos.clear();
                            idCardPhotos.addAll(selectedPhotos);
                            if (!idCardPhotos.isEmpty() && !TextUtils.isEmpty(idCardPhotos.get(0))) {
                                if (idCardPhotos.get(0).startsWith("http:")) {
                                    showSelectedPhoto(idCardPhotos.get(0));
                                } else {
                                    showSelectedPhoto(Uri.fromFile(new File(idCardPhotos.get(0))).toString());
                                }
                            }
                        } else if (!isIdCard) {
                            licensePhotos.clear();
                            licensePhotos.addAll(selectedPhotos);
                            if (!licensePhotos.isEmpty() && !TextUtils.isEmpty(licensePhotos.get(0))) {
                                if (licensePhotos.get(0).startsWith("http:")) {
                                    showSelectedPhoto(licensePhotos.get(0));
                                } else {
                                    showSelectedPhoto(Uri.fromFile(new File(licensePhotos.get(0))).toString());
                                }
                            }
                        }
                    }
                } else if (isIdCard) {
                    idCardPhotos.clear();
                    idCardAddable = true;
                    idCardImage.setImageResource(R.mipmap.icon_add);
                    idCardDeleteImage.setVisibility(View.GONE);
                } else {
                    licensePhotos.clear();
                    licenseAddable = true;
                    businessCardImage.setImageResource(R.mipmap.icon_add);
                    businessCardDeleteImage.setVisibility(View.GONE);
                }
                break;
            case REQUEST_PICK_PHOTO://新建图片，以便日后上传
                // A new photo replaces the chosen list with the single file from
                // PopupWindowUtils.photoFile and is shown as a file URI.
                if (resultCode == RESULT_OK&&resultCode == RESULT_OK && PopupWindowUtils.photoFile != null) {
                    if (isIdCard) {
                        idCardPhotos.clear();
                        idCardPhotos.add(PopupWindowUtils.photoFile.toString());
                        idCardPhotoFile = PopupWindowUtils.photoFile;
                        showSelectedPhoto(Uri.fromFile(idCardPhotoFile).toString());
                    } else {
                        licensePhotos.clear();
                        licensePhotos.add(PopupWindowUtils.photoFile.toString());
                        licensePhotoPath = PopupWindowUtils.photoFile.toString();
                        showSelectedPhoto(Uri.fromFile(PopupWindowUtils.photoFile).toString());
                    }
                }
                break;
        }
    }

    /**
     * 显示选择的图片
     */
    private void showSelectedPhoto(String url) {
        // Showing a photo turns the image into a preview button and shows the matching delete
        // icon.
        if (isIdCard) {
            idCardAddable = false;
            idCardImage.setImageURI(Uri.parse(url));
            idCardDeleteImage.setVisibility(View.VISIBLE);
        } else {
            licenseAddable = false;
            businessCardImage.setImageURI(Uri.parse(url));
            businessCardDeleteImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 百度地图自动定位
     */
    private void startLocation() {
        try {
            // The callback gets "province,city,county"; an empty first field leaves the form
            // unchanged. Otherwise the names are shown and their ids are looked up by exact name,
            // with the last match winning.
            BaiDuUtils.startLocation(new BaiDuUtils.BaiDuLocationLintener() {
                @Override
                public void onLocationSuccess(String s) {
                    hideLoading();
                    String[] mLAddress = s.split(",");
                    if(!TextUtils.isEmpty(mLAddress[0].toString())){
                        provinceName =mLAddress[0].toString();
                        cityName =mLAddress[1].toString();
                        countyName =mLAddress[2].toString();

                        cityEdit.setText(provinceName + cityName + countyName);
                        SqlLiteDownloadProvider sqlLiteDownloadProvider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
                        List<AreaInfoBean> infoBeen1 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{provinceName}, null, null, null);
                        for(AreaInfoBean info:infoBeen1){
                            provinceNo=""+info.getId();
                        }
                        List<AreaInfoBean> infoBeen2 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{cityName}, null, null, null);
                        for(AreaInfoBean info:infoBeen2){
                            cityNo=""+info.getId();
                        }
                        List<AreaInfoBean> infoBeen3 = sqlLiteDownloadProvider.queryAreas(null, "_name = ?", new String[]{countyName}, null, null, null);
                        for(AreaInfoBean info:infoBeen3){
                            countyNo=""+info.getId();
                        }
                    }
                }
            });
        }catch (Exception e){
            // If starting location throws, the loading dialog closes and location is stopped.
            hideLoading();
            BaiDuUtils.stopLocation();
        }
    }
    /**
     * 地址输入框，出现提示信息
     */
    final void initAddressSuggestion() {
        // 初始化建议搜索模块，注册建议搜索事件监听
        suggestionSearch = SuggestionSearch.newInstance();
        // Results arrive in onGetSuggestionResult on this activity.
        suggestionSearch.setOnGetSuggestionResultListener(this);
        /**
         * 当输入关键字变化时，发起suggestion查询
         */
        addressEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input sends no query.
                if (s.length() <= 0) {
                    return;
                }
                /** 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新 */
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(s.toString()).city(cityEdit.getText().toString().trim()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        // Clears the area data held by initProvinceUtils when the form closes.
        initProvinceUtils.clearAreaData();

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null list is ignored; keys that are null are skipped.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

        suggestions = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null) {
                suggestions.add(info.key);
            }
        }
        // A new window is built only when none is showing, so results that arrive while the list
        // is open don't replace it.
        if(addressWindow!=null){
            if(!addressWindow.isShowing()){
                showAddressWindow(suggestions);
            }
        }else {
            showAddressWindow(suggestions);
        }
    }

    /**
     * 根据显示内容，改变PopupWindow的高度
     */
    public void showAddressWindow(final List<String> list) {
        View view = View.inflate(getContext(), R.layout.popupwindow_address, null);
        ListView lvAddress = (ListView) view.findViewById(R.id.lv_address);
        lvAddress.setDividerHeight((int) getResources().getDimension(R.dimen.DIMEN_1_0PX));
        lvAddress.setDivider(getResources().getDrawable(R.color.e2e2e2));
        // The adapter gets the suggestions and the current address text.
        addressAdapter = new ShowAddressAdapter(getContext(), list, addressEdit.getText().toString().trim(), 3);
        lvAddress.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                // Picking a suggestion sets the address text, which fires afterTextChanged and
                // another suggestion query.
                addressEdit.setText(list.get(position));
                if (addressWindow != null) {
                    addressWindow.dismiss();
                }
            }
        });
        String deviceSize = ZJSJApplication.getInstance().getDeviceSize();
        // Height is the visible height minus the status bar and title bar, for example 1200 - 50 -
        // 100 = 1050 px; with no visible height, or on a "4.3" device size, a fixed dimension is
        // used.
        int i = visibleHeight != 0 ? (visibleHeight - statusBarHeight - (int) getResources().getDimension(R.dimen.title_bar_height)) : (int) getResources().getDimension(R.dimen.DIMEN_460_0PX);
        int k = "4.3".equals(deviceSize) ? (int) getResources().getDimension(R.dimen.DIMEN_460_0PX) : i;
        // The window width matches the address row.
        addressWindow = new PopupWindow(view, addressRoot.getWidth(), k);
        addressWindow.setBackgroundDrawable(getResources().getDrawable(R.color.background));
        addressWindow.setOutsideTouchable(true);
        // The window drops below the address row only when showAddressList is true.
        if (showAddressList) {
            addressWindow.showAsDropDown(addressRoot);
        } else {
            if (addressWindow != null) {
                addressWindow.dismiss();
            }
        }
    }
}
