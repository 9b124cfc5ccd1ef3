/*
 * Shows, read-only, the registration application a user has already submitted while it awaits
 * approval. onCreate binds the views, registers for bus events and asks the presenter to load the
 * application with the registration token. The presenter answers through the view interface with
 * showLoading, showError and showApplyInfo, and showApplyInfo fills every row and turns the
 * ID-card and business-license URLs into photo lists. Tapping either photo opens a pager over its
 * list. The title bar's left and right buttons and the back key all leave the same way, to
 * WaitPassActivity, and an invalid-token event raises a global dialog.
 */
package com.torridex.ddop_buyer.activity.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.INoValidateCodeThirdPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.NoValidateCodeThirdPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeThirdActivityView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.MyCustumView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 审批中页面的已申请审批信息页面
 */
public class NoValidateCodeThirdActivity extends BaseActivity implements INoValidateCodeThirdActivityView {

    @Bind(R.id.verification_yes_background)
    ImageView verificationYesBackground; // 状态图片

    @Bind(R.id.name)
    MyCustumView nameView; //姓名

    @Bind(R.id.phone)
    MyCustumView phoneView; //手机号码

    @Bind(R.id.province)
    MyCustumView provinceView; //地址

    @Bind(R.id.address)
    MyCustumView addressView;   //详细地址

    @Bind(R.id.telephone)
    MyCustumView telephoneView; //固定电话

    @Bind(R.id.idcard)
    MyCustumView idcardView; //身份证号

    @Bind(R.id.business_license)
    MyCustumView businessLicenseView; //营业执照号

    @Bind(R.id.iv_idCard)
    ImageView idCardImage; //身份证照片

    @Bind(R.id.iv_businessCard)
    ImageView businessCardImage; //营业执照照片

    @Bind(R.id.business_state)
    MyCustumView businessStateView; //营业状态

    @Bind(R.id.apply_state)
    MyCustumView applyStateView; //申请状态

    @Bind(R.id.shoptype)
    MyCustumView shopTypeView; //注册类型

    @Bind(R.id.ll_applyInfo)
    LinearLayout applyInfoLayout;

    @Bind(R.id.ll_businesscard)
    LinearLayout businessCardLayout;

    @Bind(R.id.ll_idcard)
    LinearLayout idCardLayout;

    @Bind(R.id.sv_content)
    ScrollView contentScrollView;

    @Bind(R.id.invite_code)
    MyCustumView inviteCodeView;

    /**
     * Set by showLoading and dismissed by hideLoading, which showApplyInfo also calls once the
     * rows are filled.
     */
    private Dialog loadingDialog;

    /**
     * Measured height of the title header bar, used in initTitleBar as part of the scroll view's
     * top margin.
     */
    private int statusBarHeight;

    /**
     * Read from the launching intent's joinType extra, and the value "2" hides the invite code row
     * in showApplyInfo.
     */
    private String joinType;

    /**
     * URLs for the ID-card photo pager, filled by showApplyInfo from the semicolon-separated
     * identityPicUrl.
     */
    ArrayList<String> idCardPhotos=new ArrayList<>();

    /**
     * URLs for the business-license photo pager, and it stays empty when businessLicenseUrl is
     * empty.
     */
    ArrayList<String> businessCardPhotos =new ArrayList<>();

    /**
     * 图片加载相关
     */
    private ImageLoader imageLoader4;

    /**
     * Builds the presenter through buildPresenter(), so onCreate's cast to
     * INoValidateCodeThirdPresenter always holds while buildPresenter() is not overridden.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_valitate_third);
        // Views must be bound before initTitleBar runs, since it sets layout params on
        // contentScrollView and would otherwise find that field null.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, and while registered, onEventMainThread
        // receives InvalidTokenIdEvent.
        eventBus.register(this);
        imageLoader4 = ImageLoader.getInstance();
        // joinType is read before the load request starts, so it is already set when showApplyInfo
        // handles the result.
        joinType=getIntent().getStringExtra("joinType");
        ((INoValidateCodeThirdPresenter)presenter).loadApplyInfo(ZJSJApplication.getInstance().getRegisterTokenId(), 1, "");
        initTitleBar();
        bindListeners();
    }


    private void bindListeners() {
        idCardImage.setOnClickListener(this);
        businessCardImage.setOnClickListener(this);
    }

    private void initTitleBar() {
        // The header's measured height plus the 48px dimension gives the top margin, so that with
        // content drawn full screen under a transparent bar the scroll view starts below the
        // title. For example, a header of 60 and a dimension resolving to 96 give a margin of 156.
        statusBarHeight= UIUtils.measureViewHeight(findTitleHeaderBar());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin=statusBarHeight+ (int) getResources().getDimension(R.dimen.DIMEN_48_0PX);
        contentScrollView.setLayoutParams(layoutParams);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
        setTitleText(R.string.apply_info);
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.exit));
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit runs the same three steps as the left button and the back key: finish
                // activities through AppManager, open WaitPassActivity, then finish this one.
                AppManager.finishAllActivity();
                Intent intent = new Intent(NoValidateCodeThirdActivity.this, WaitPassActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.finishAllActivity();
                Intent intent = new Intent(NoValidateCodeThirdActivity.this, WaitPassActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Override point for the presenter, and createPresenter returns whatever this method builds.
     */
    protected INoValidateCodeThirdPresenter buildPresenter() {
        return new NoValidateCodeThirdPresenter(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is created on each call and kept for hideLoading to dismiss.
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
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)){
            CenterToast.showToast(getContext(), message, 2000, "1");
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two photo views register this activity as listener, in bindListeners.
        switch(v.getId()){
            case R.id.iv_idCard:
                // Each photo view opens the pager over its own URL list.
                previewPhotos(idCardPhotos);
                break;
            case R.id.iv_businessCard:
                previewPhotos(businessCardPhotos);
                break;
            default:
                break;
        }
    }



    @Override
    public void showApplyInfo(UserApplyInfo userApplyInfo) {
        applyInfoLayout.setVisibility(View.VISIBLE);
        // Join type "2" hides the invite code row. Otherwise the row shows keyCode when present
        // and is left unchanged when keyCode is empty.
        if (!TextUtils.isEmpty(joinType)&& "2".equals(joinType)){
            inviteCodeView.setVisibility(View.GONE);
        }else{
            if (!TextUtils.isEmpty(userApplyInfo.keyCode)){
                inviteCodeView.setContent(userApplyInfo.keyCode);
            }
        }

        // "1" shows the name followed by 男, and any other sex value, null included, shows 女.
        if ("1".equals(userApplyInfo.sex)){
            nameView.setContent(userApplyInfo.memberName+"          "+"男");
        }else{
            nameView.setContent(userApplyInfo.memberName+"          "+"女");
        }

        phoneView.setContent(userApplyInfo.mobilePhone);
        // Province, city and county names are joined with no separator between them.
        provinceView.setContent(userApplyInfo.provinceName+userApplyInfo.cityName+userApplyInfo.countyName);
        addressView.setContent(userApplyInfo.detailAddress);
        if (!TextUtils.isEmpty(userApplyInfo.telephone)){
            telephoneView.setContent(userApplyInfo.telephone);
        }

        idcardView.setContent(userApplyInfo.identityNo);
        businessLicenseView.setContent(userApplyInfo.businessLicenseNo);
        // A semicolon splits several URLs: "a.jpg;b.jpg" adds both to idCardPhotos and shows a.jpg
        // in the thumbnail. A single URL is both shown and added alone.
        if (userApplyInfo.identityPicUrl.contains(";")){
            String[] str=userApplyInfo.identityPicUrl.split(";");
            for (int i=0;i<str.length;i++){
                idCardPhotos.add(str[i]);
            }
            imageLoader4.displayImage(str[0], idCardImage);
        }else{
            imageLoader4.displayImage(userApplyInfo.identityPicUrl, idCardImage);
            idCardPhotos.add(userApplyInfo.identityPicUrl);
        }

        // With no business license URL the photo block is made INVISIBLE, which keeps its space in
        // the layout, and businessCardPhotos stays empty.
        if (!TextUtils.isEmpty(userApplyInfo.businessLicenseUrl)){
            if (userApplyInfo.businessLicenseUrl.contains(";")){
                    String[] str=userApplyInfo.businessLicenseUrl.split(";");
                    for (int i=0;i<str.length;i++){
                        businessCardPhotos.add(str[i]);
                    }
                imageLoader4.displayImage(str[0], businessCardImage);
            }else{
                imageLoader4.displayImage(userApplyInfo.businessLicenseUrl,businessCardImage);
                businessCardPhotos.add(userApplyInfo.businessLicenseUrl);
            }

        }else{
            businessCardLayout.setVisibility(View.INVISIBLE);
        }

        // shopType "1" shows 网络分销 with otherPlatform and, when present, shopName, joined by |. Any
        // other non-empty value shows 实体店, and an empty value leaves the row unchanged.
        if (!TextUtils.isEmpty(userApplyInfo.shopType)){
            if ("1".equals(userApplyInfo.shopType)){
                if (!TextUtils.isEmpty(userApplyInfo.shopName)){
                    shopTypeView.setContent("网络分销"+"|"+userApplyInfo.otherPlatform+"|"+userApplyInfo.shopName);
                }else{
                    shopTypeView.setContent("网络分销"+"|"+userApplyInfo.otherPlatform);
                }
            }else{
                shopTypeView.setContent("实体店");
            }
        }
        businessStateView.setContent(userApplyInfo.businessDesc);
        // Status codes "1" to "5" each map to a string resource, and any other code leaves the row
        // unchanged.
        switch(userApplyInfo.applyStatus){
            case "1":
                applyStateView.setContent(getContext().getString(R.string.ApplyState_register));
                break;
            case "2":
                applyStateView.setContent(getContext().getString(R.string.UpdatePwd_wait));
                break;
            case "3":
                applyStateView.setContent(getContext().getString(R.string.UpdatePwd_NotPass));
                break;
            case "4":
                applyStateView.setContent(getContext().getString(R.string.UpdatePwd_Pass));
                break;
            case "5":
                applyStateView.setContent(getContext().getString(R.string.UpdatePwd_Close));
                break;
        }
        // The load ends here by dismissing the loading dialog once every row is set.
        hideLoading();
    }

    private void previewPhotos(ArrayList<String> mPhotosList) {
        Intent intent =new Intent(activity, PhotoPagerActivity.class);
        // The pager always opens on the first photo of the list.
        intent.putExtra("current_item", 0);
        intent.putExtra("photos", mPhotosList);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume=true;
        // Back is consumed (true) and leaves to WaitPassActivity like the title buttons, while
        // every other key goes to the default handling and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.finishAllActivity();
            Intent intent = new Intent(NoValidateCodeThirdActivity.this, WaitPassActivity.class);
            startActivity(intent);
            finish();
        }else{
            isConsume= super.onKeyDown(keyCode, event);
        }

        return isConsume;
    }

    public void onEventMainThread(InvalidTokenIdEvent invalidTokenIdEvent) {
        // Opens GlobalDialogActivity with the intent extra 1, and adds the token text as
        // errorMessage only when it is non-empty.
        if (invalidTokenIdEvent != null) {
            Intent intent = new Intent(this, GlobalDialogActivity.class);
            intent.putExtra("intent", 1);
            String token = invalidTokenIdEvent.getToken();
            if (!TextUtils.isEmpty(token)) {
                intent.putExtra("errorMessage", token);
            }
            startActivity(intent);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this destroyed activity.
        eventBus.unregister(this);
    }
}
