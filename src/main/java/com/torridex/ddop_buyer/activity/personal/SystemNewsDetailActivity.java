/*
 * Shows one system notice passed in the intent. If the notice is still unread, the activity asks
 * the presenter to mark it read. It fills the title, time, icon and body, and turns a known phrase
 * in the body into a blue, underlined, clickable link whose action depends on businessType. The
 * presenter answers through showNoticeRead, which posts an AlreadyReadSystemEvent on EventBus, and
 * through showApplyInfo, which opens an apply-info screen. showLoading and hideLoading share the
 * loadingDialog field, so each showLoading is paired with a later hideLoading.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.event.AlreadyReadSystemEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.ISystemNewsDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.SystemNewsDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsDetail;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 系统消息详情页面
 */

public class SystemNewsDetailActivity extends BaseActivity implements ISystemNewsDetail {

    //消息标题
    @Bind(R.id.tv_title)
    TextView titleView;

    //消息时间
    @Bind(R.id.tv_time)
    TextView timeView;

    //消息内容
    @Bind(R.id.tv_content)
    TextView contentView;

    //消息图标
    @Bind(R.id.iv_notice_icon)
    ImageView noticeIcon;

    /**
     * Holds the dialog from the latest showLoading call; a second showLoading before hideLoading
     * replaces this reference.
     */
    private Dialog loadingDialog;
    /**
     * Read from the "noticeData" extra in onCreate; every later method reads its fields.
     */
    NoticeStationListBean.NoticeList notice;

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter, whose return type lets the later casts of presenter to
        // ISystemNewsDetailPresenter succeed.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        setContentView(R.layout.activity_systemnews_detail);
        // Must follow setContentView, because the generated binder finds all four views by id in
        // the inflated layout.
        ButterKnife.bind(this);

        // Null when the extra is missing; loadNewsDetail then shows the network error toast.
        notice = (NoticeStationListBean.NoticeList) getIntent().getSerializableExtra("noticeData");

        // The read request is sent before showNotice fills the views; its result comes back later
        // through showNoticeRead.
        loadNewsDetail();
        showNotice();

    }

    private void showNotice() {
        // A null or empty listPic hides the icon with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(notice.listPic)) {
            ImageLoader.getInstance().displayImage(notice.listPic, noticeIcon);
        } else {
            noticeIcon.setVisibility(View.GONE);
        }
        titleView.setText(notice.infoTitle);
        timeView.setText(notice.sendTime);
        // Each case looks for a fixed phrase in infoContent and links only its first occurrence;
        // without the phrase, the body is shown as plain text. For example, with type "3" and
        // content "订单已发货，查看订单", indexOf gives start 6 and end is 6 + 4 = 10, so only those four
        // characters become the link.
        switch (notice.businessType) {
            case "1":
                if (notice.infoContent.contains("查看采购商资料")) {
                    //查看采购商资料
                    int start = notice.infoContent.indexOf("查看采购商资料");
                    int end = start + "查看采购商资料".length();
                    contentView.setText(buildLinkSpan(1, start, end));
                    // LinkMovementMethod passes taps on the TextView to the ClickableSpan; without
                    // it the link is drawn but does nothing.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "2":
                // Upgrade and downgrade notices both use link type 2 and open the shop; any other
                // type "2" content stays plain.
                if (notice.infoContent.contains("升级至")) {
                    if (notice.infoContent.contains("进入店铺")) {
                        int start = notice.infoContent.indexOf("进入店铺");
                        int end = start + "进入店铺".length();
                        contentView.setText(buildLinkSpan(2, start, end));
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        contentView.setText(notice.infoContent);
                    }
                } else if (notice.infoContent.contains("降级至")) {
                    if (notice.infoContent.contains("进入店铺")) {
                        int start = notice.infoContent.indexOf("进入店铺");
                        int end = start + "进入店铺".length();
                        contentView.setText(buildLinkSpan(2, start, end));
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        contentView.setText(notice.infoContent);
                    }
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "3":
                // "查看采购单" is checked first, so if both phrases appear, only that one is linked;
                // both use link type 3.
                if (notice.infoContent.contains("查看采购单")) {
                    int start = notice.infoContent.indexOf("查看采购单");
                    int end = start + "查看采购单".length();
                    contentView.setText(buildLinkSpan(3, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (notice.infoContent.contains("查看订单")) {
                    int start = notice.infoContent.indexOf("查看订单");
                    int end = start + "查看订单".length();
                    contentView.setText(buildLinkSpan(3, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            // Types "5" and "11" never get a link.
            case "5":
                contentView.setText(notice.infoContent);
                break;
            case "7":
                // The phrase includes a space and the 》 character, so the content must match it
                // exactly to get a link.
                if (notice.infoContent.contains("查看申请资料 》")) {
                    int start = notice.infoContent.indexOf("查看申请资料 》");
                    int end = start + "查看申请资料 》".length();
                    contentView.setText(buildLinkSpan(7, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "8":
                if (notice.infoContent.contains("查看申请资料 》")) {
                    int start = notice.infoContent.indexOf("查看申请资料 》");
                    int end = start + "查看申请资料 》".length();
                    contentView.setText(buildLinkSpan(8, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "9":
                if (notice.infoContent.contains("查看申请资料 》")) {
                    int start = notice.infoContent.indexOf("查看申请资料 》");
                    int end = start + "查看申请资料 》".length();
                    // Type "9" reuses link type 7, which opens ShowApplyInfoActivity directly
                    // without a presenter call.
                    contentView.setText(buildLinkSpan(7, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "10":
                if (notice.infoContent.contains("查看申请资料 》")) {
                    int start = notice.infoContent.indexOf("查看申请资料 》");
                    int end = start + "查看申请资料 》".length();
                    // Type 10 reuses link type 8, so its click goes through loadApplyInfo and then
                    // showApplyInfo.
                    contentView.setText(buildLinkSpan(8, start, end));
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    contentView.setText(notice.infoContent);
                }
                break;
            case "11":
                contentView.setText(notice.infoContent);
                break;

            // Any other businessType, including null-free unknown values, shows plain text.
            default:
                contentView.setText(notice.infoContent);
                break;
        }

    }

    /**
     * Link type codes passed to buildLinkSpan and compared in the click handler. They are separate
     * from the businessType strings: "9" maps to 7 and "10" maps to 8.
     */
    private static final int BUYER_INFO = 1;
    private static final int SHOP_INDEX = 2;
    private static final int ORDER_INDEX = 3;
    private static final int ADD_UPDATE_PROVIDER_APPLYINFO = 7;
    private static final int PROVIDER_ADD_RECEIVE_OR_PURCHASE_ACCOUNT = 8;

    /**
     * Wraps the whole infoContent and puts the underline, click and blue color spans on the same
     * range from start up to end. start is included and end is excluded. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge out of the spans.
     */
    private SpannableString buildLinkSpan(final int type, int start, int end) {
        SpannableString spannableString = new SpannableString(notice.infoContent);
        //下划线
        spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //超链接
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // type is final so the anonymous span can capture it. Types 1 to 3 require a
                // non-empty businessNo and otherwise toast "参数异常". Type 7 passes businessNo
                // unchecked. Type 8 shows the loading dialog and asks the presenter for apply
                // info, and the result arrives in showApplyInfo.
                if (BUYER_INFO == type) {
                    //查看采购商资料
                    if (!TextUtils.isEmpty(notice.businessNo)) {
                        // businessNo becomes the m query parameter of the web page, with from=app
                        // added.
                        AppManager.openWebPage(SystemNewsDetailActivity.this, GetURL.WEB_BASE_URL + "/memberDetail.html?m=" + notice.businessNo + "&from=app");
                    } else {
                        showError("参数异常");
                    }
                } else if (SHOP_INDEX == type) {
                    //进入店铺
                    if (!TextUtils.isEmpty(notice.businessNo)) {
                        Intent intent = new Intent(SystemNewsDetailActivity.this, SingleMerchantDetailActivity.class);
                        intent.putExtra("merchantNo", notice.businessNo);
                        startActivity(intent);
                    } else {
                        showError("参数异常");
                    }
                } else if (ORDER_INDEX == type) {
                    if (!TextUtils.isEmpty(notice.businessNo)) {
                        Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
                        intent.putExtra("intentOrderCode", notice.businessNo);
                        startActivity(intent);
                    } else {
                        showError("参数异常");
                    }
                } else if (ADD_UPDATE_PROVIDER_APPLYINFO == type) {
                    // Opens the apply info screen with the notice's businessNo as id and a fixed
                    // status of "1".
                    Intent intent = new Intent(getContext(), ShowApplyInfoActivity.class);
                    intent.putExtra("id", notice.businessNo);
                    intent.putExtra("status", "1");
                    startActivity(intent);
                } else if (PROVIDER_ADD_RECEIVE_OR_PURCHASE_ACCOUNT == type) {
                    //查看更新资料
                    showLoading();
                    ((ISystemNewsDetailPresenter) presenter).loadApplyInfo(notice.businessNo);
                }
            }
        };
        // The click span covers exactly the underlined range, so only the phrase reacts to taps.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void loadNewsDetail() {
        // Only readStatus "1" sends markNoticeRead and shows the loading dialog; any other status
        // skips the request. A null notice shows the net_error toast instead.
        if (notice != null) {
            if ("1".equals(notice.readStatus)) {
                showLoading();
                ((ISystemNewsDetailPresenter) presenter).markNoticeRead(notice.id);
            }
        } else {
            showError(getString(R.string.net_error));
        }
    }


    private void initTitle() {
        findTitleHeaderBar().setTitle(getString(R.string.system_news_detail));
    }

    protected ISystemNewsDetailPresenter buildPresenter() {
        return new SystemNewsDetailPresenter(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is created on each call, with null passed as its message argument.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses through UIUtils the dialog stored by the last showLoading.
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * Empty: this screen has no retry view.
     */
    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter and the intents here use it as their
        // Context.
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showNoticeRead(String message) {
        // Posting the notice id lets other EventBus subscribers update its read state. It then
        // closes the dialog opened in loadNewsDetail.
        EventBus.getDefault().post(new AlreadyReadSystemEvent(notice.id));
        hideLoading();
    }

    @Override
    public void showApplyInfo(UserApplyInfo mApplyData) {
        // Closes the dialog opened by the type 8 link click before navigating.
        hideLoading();

        Intent intent = null;
        // Type "8" opens InputApplyInfoActivity with the apply data converted to a Parcelable by
        // PG, againApply false and showPrompt true. Type "10" opens ShowApplyInfoActivity with
        // businessNo and status "1", the same as link type 7.
        if ("8".equals(notice.businessType)) {
            intent = new Intent(getContext(), InputApplyInfoActivity.class);
            intent.putExtra("mApplyData", PG.convertParcelable(mApplyData));
            intent.putExtra("againApply", false);
            intent.putExtra("showPrompt", true);
        } else if ("10".equals(notice.businessType)) {
            intent = new Intent(getContext(), ShowApplyInfoActivity.class);
            intent.putExtra("id", notice.businessNo);
            intent.putExtra("status", "1");
        }

        //查看申请资料
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Adds no teardown of its own beyond what BaseActivity does.
        super.onDestroy();
    }
}
