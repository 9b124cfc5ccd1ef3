/*
 * Shows a submitted application read-only. The activity reads an id and a status from its
 * launching intent, asks its presenter to load the record, and fills the screen when the presenter
 * calls back with showApplyInfo. The presenter also drives showLoading and hideLoading around the
 * request, and showApplyInfo dismisses the dialog itself at the end. Tapping either picture opens
 * a pager over all URLs collected for that picture. When the intent status is "1", a title-bar
 * action reopens the input screen with the loaded record.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.INoValidateCodeThirdPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.NoValidateCodeThirdPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeThirdActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class ShowApplyInfoActivity extends BaseActivity implements INoValidateCodeThirdActivityView {
    @Bind(R.id.name)
    TextView nameText;
    @Bind(R.id.phone)
    TextView phoneText;
    @Bind(R.id.province)
    TextView provinceText;
    @Bind(R.id.address)
    TextView addressText;
    @Bind(R.id.telephone)
    TextView telephoneText;
    @Bind(R.id.idcard)
    TextView idCardNoText;
    @Bind(R.id.business_license)
    TextView businessLicenseText;
    @Bind(R.id.iv_idCard)
    SimpleDraweeView idCardImage;
    @Bind(R.id.iv_businessCard)
    SimpleDraweeView businessCardImage;
    @Bind(R.id.business_state)
    TextView businessStateText;
    @Bind(R.id.apply_state)
    TextView applyStateText;
    @Bind(R.id.shoptype)
    TextView shopTypeText;
    @Bind(R.id.ll_applyInfo)
    LinearLayout applyInfoLayout;
    @Bind(R.id.ll_businesscard)
    LinearLayout businessCardLayout;
    @Bind(R.id.ll_idcard)
    LinearLayout idCardLayout;
    @Bind(R.id.invite_code)
    TextView inviteCodeText;
    @Bind(R.id.sex)
    TextView sexText;
    @Bind(R.id.ll_status)
    LinearLayout statusLayout;
    @Bind(R.id.line_status)
    View statusLine;
    @Bind(R.id.line_status_top)
    View statusLineTop;

    /**
     * Both strings come from the intent extras "id" and "status"; applyId selects the record to
     * load and applyStatus only decides whether the title-bar action appears.
     */
    String applyId;
    String applyStatus;
    /**
     * Set by showApplyInfo and read by the title-bar click handler, which passes it on to
     * InputApplyInfoActivity.
     */
    UserApplyInfo applyInfo;

    private Dialog loadingDialog;
    /**
     * Filled in showApplyInfo from the ";"-separated URL fields and handed whole to the photo
     * pager when the matching image is tapped.
     */
    ArrayList<String> idCardPicUrls = new ArrayList<>();
    ArrayList<String> businessCardPicUrls = new ArrayList<>();


    @Override
    protected Presenter createPresenter() {
        // The cast in onCreate relies on this returning an INoValidateCodeThirdPresenter, which
        // buildPresenter always does.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_applyinfo);

        // Views must be bound before initTitleBar and bindListeners touch them.
        ButterKnife.bind(this);

        applyId = getIntent().getStringExtra("id");
        applyStatus = getIntent().getStringExtra("status");

        // The title bar depends on applyStatus read just above. The presenter's load request comes
        // next, passing the app's token, the literal 2 and applyId, and its result arrives later
        // through showApplyInfo.
        initTitleBar();

        ((INoValidateCodeThirdPresenter) presenter).loadApplyInfo(ZJSJApplication.getInstance().getTokenId(), 2, applyId);
        bindListeners();
    }


    private void initTitleBar() {
        setTitleText(R.string.apply_info);

        // Uses "1".equals so a missing status extra (null) simply skips adding the action.
        if ("1".equals(applyStatus)) {
            findTitleHeaderBar().setCustomizedRightString(getString(R.string.modify));
            findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //再次申请
                    Intent it = new Intent(getContext(), InputApplyInfoActivity.class);
                    // PG.convertParcelable wraps the record so it can travel as an intent extra,
                    // and "againApply" set to true tells the receiving screen to treat it as a
                    // resubmission.
                    it.putExtra("mApplyData", PG.convertParcelable(applyInfo));
                    it.putExtra("againApply", true);
                    startActivity(it);
                }
            });
        }

    }

    protected INoValidateCodeThirdPresenter buildPresenter() {
        return new NoValidateCodeThirdPresenter(this);
    }

    @Override
    public void showLoading() {
        // Creates a dialog only when none exists or the last one is not showing, so repeated calls
        // while a dialog is up do not stack several dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
            loadingDialog.show();
        }
    }

    private void bindListeners() {

        // The activity itself is the listener, and onClick below tells the two images apart by
        // view id.
        idCardImage.setOnClickListener(this);
        businessCardImage.setOnClickListener(this);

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
        // An empty or null message shows no toast at all.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through without any action.
        switch (v.getId()) {
            case R.id.iv_idCard:
                showPhotos(idCardPicUrls);
                break;
            case R.id.iv_businessCard:
                showPhotos(businessCardPicUrls);
                break;
        }
    }

    private void showPhotos(ArrayList<String> photos) {
        Intent intent = new Intent(activity, PhotoPagerActivity.class);
        // The pager always opens at index 0, the same picture shown in the thumbnail.
        intent.putExtra("current_item", 0);
        intent.putExtra("photos", photos);
        startActivity(intent);

    }

    @Override
    public void showApplyInfo(UserApplyInfo info) {
        applyInfo = info;

        applyInfoLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(info.pushCode)) {
            inviteCodeText.setText(info.pushCode);
        }else{
            inviteCodeText.setText("");
        }

        if (!TextUtils.isEmpty(info.memberName)) {
            nameText.setText(info.memberName);
        }else{
            nameText.setText("");
        }

        // Only the exact string "1" gives male; any other value, including null or empty, shows
        // female.
        if ("1".equals(info.sex)) {
            sexText.setText(getString(R.string.male));
        } else {
            sexText.setText(getString(R.string.female));
        }

        phoneText.setText(info.mobilePhone);
        // The three parts are joined with no separator, so "A", "B" and "C" display as "ABC", and
        // a null part appears as the text "null".
        provinceText.setText(info.provinceName + info.cityName + info.countyName);
        addressText.setText(info.detailAddress);

        if (!TextUtils.isEmpty(info.telephone)) {
            telephoneText.setText(info.telephone);
        }

        if (!TextUtils.isEmpty(info.identityNo)) {
            // If maskIdCard yields an empty result, the unmasked number is shown instead.
            if (!TextUtils.isEmpty(StringUtils.maskIdCard(info.identityNo))) {
                idCardNoText.setText(StringUtils.maskIdCard(info.identityNo));
            } else {
                idCardNoText.setText(info.identityNo);
            }

        }else{
            idCardNoText.setText("");
        }

        businessLicenseText.setText(info.businessLicenseNo);

        // A value such as "u1;u2" is split into ["u1", "u2"]: both go into the list for the pager
        // and u1 is drawn in the thumbnail. A value without ";" is used as one URL. An empty value
        // hides the whole id-card row.
        if (!TextUtils.isEmpty(info.identityPicUrl)) {
            if (info.identityPicUrl.contains(";")) {
                String[] ss = info.identityPicUrl.split(";");
                for (int i = 0; i < ss.length; i++) {
                    idCardPicUrls.add(ss[i]);
                }
                idCardImage.setImageURI(Uri.parse(ss[0]));
            } else {
                idCardImage.setImageURI(Uri.parse(info.identityPicUrl));
                idCardPicUrls.add(info.identityPicUrl);

            }
        }else{
            idCardLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(info.businessLicenseUrl)) {
            if (info.businessLicenseUrl.contains(";")) {
                String[] s = info.businessLicenseUrl.split(";");
                for (int i = 0; i < s.length; i++) {
                    businessCardPicUrls.add(s[i]);
                }
                businessCardImage.setImageURI(Uri.parse(s[0]));
            } else {
                businessCardImage.setImageURI(Uri.parse(info.businessLicenseUrl));
                businessCardPicUrls.add(info.businessLicenseUrl);
            }
        }else{
            businessCardLayout.setVisibility(View.GONE);
        }



        // The top divider is hidden only when both picture rows were hidden above. This check must
        // run after both picture blocks have set their visibility.
        if (View.GONE == businessCardLayout.getVisibility() && View.GONE == idCardLayout.getVisibility()) {
            statusLineTop.setVisibility(View.GONE);
        }


        // For shopType "1", otherPlatform "P" and shopName "S", the text becomes "网络分销|P|S", or
        // "网络分销|P" when shopName is empty. Any other non-empty type shows "实体店", and an empty type
        // leaves the text unchanged.
        if (!TextUtils.isEmpty(info.shopType)) {
            if ("1".equals(info.shopType)) {
                if (!TextUtils.isEmpty(info.shopName)) {
                    shopTypeText.setText("网络分销|" + info.otherPlatform + "|" + info.shopName);
                } else{
                    shopTypeText.setText("网络分销|" + info.otherPlatform);

                }
            } else {
                shopTypeText.setText("实体店");
            }
        }

        businessStateText.setText(info.businessDesc);


        //状态  0-待审核  1-已审核 2-已拒绝
        switch (info.status) {
            case "0":
                applyStateText.setText(getContext().getString(R.string.UpdatePwd_wait));
                break;
            // Status "1" shows no status text. Instead it hides the status row and both dividers,
            // including the top one even if a picture row is visible.
            case "1":

                statusLayout.setVisibility(View.GONE);
                statusLine.setVisibility(View.GONE);
                statusLineTop.setVisibility(View.GONE);
                break;
            case "2":
                applyStateText.setText(getContext().getString(R.string.UpdatePwd_NotPass));
                break;
        }

        // Dismisses the loading dialog once every view is filled, so the screen does not rely on
        // the presenter to close it after a successful load.
        hideLoading();


    }
}
