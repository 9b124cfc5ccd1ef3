/*
 * Shows the signed-in buyer's profile page: name, level, avatar, balance, order shortcuts and
 * badge counts, with each widget leading to another screen. The widgets are bound in onCreateView,
 * and initData fills them from the application's stored user and sends an owner-info request. Its
 * answer comes back through updateListener, which receives this fragment and can reach the widgets
 * through the getters at the end. EventBus events, onResume and the needRefresh flag all rerun
 * initData, and onClick routes each tapped widget to its activity or web page. The views and the
 * event registration exist only between onCreateView and onDestroyView.
 */
package com.torridex.ddop_buyer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.activity.personal.InputApplyInfoActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;
import com.torridex.ddop_buyer.activity.personal.ReplenishActivity;
import com.torridex.ddop_buyer.activity.personal.SettingActivity;
import com.torridex.ddop_buyer.activity.personal.SystemNewsActivity;
import com.torridex.ddop_buyer.api.OwnerApi;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.domain.api_bean.GetOwnerInfoBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.event.DownloadSuccessEvent;
import com.torridex.ddop_buyer.event.SubmitApplyEvent;
import com.torridex.ddop_buyer.event.UnReadSystemCountEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.event.UpdateUserEvent;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.http.listener.UpdateOwnerHttpListener;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.PersonalInfoModel;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.LevelView;
import com.torridex.ddop_buyer.widget.NotificationItemView;
import com.torridex.ddop_buyer.widget.OrderStatusView;

public class OwnerFragment extends BaseFragment {
    @Bind(R.id.civ_portrait) SimpleDraweeView portrait;
    @Bind(R.id.civ_settings) ImageView settings;
    @Bind(R.id.bnf_owner) TextView briefNotification;
    @Bind(R.id.lv_owner) LevelView level;
    @Bind(R.id.fl_update) FrameLayout update;
    @Bind(R.id.fl_address) FrameLayout address;
    @Bind(R.id.fl_favorite) FrameLayout favorite;
    @Bind(R.id.osv_unpay) OrderStatusView unpay;
    @Bind(R.id.osv_undeliver) OrderStatusView undeliver;
    @Bind(R.id.osv_unreceiver) OrderStatusView unreceive;
    @Bind(R.id.osv_allorder) OrderStatusView allOrder;
    @Bind(R.id.nfi_replenishment) NotificationItemView replenishment;
    @Bind(R.id.nfi_shoppingcart) NotificationItemView shoppingCart;
    @Bind(R.id.nfi_bought) NotificationItemView bought;
    @Bind(R.id.nfi_download) NotificationItemView download;
    @Bind(R.id.bt_recharge) Button rechargeButton;
    @Bind(R.id.tv_payment_for_goods_value) TextView balance;
    @Bind(R.id.ll_owner_applyinfo) RelativeLayout applyLayout;
    @Bind(R.id.bt_apply) Button applyButton;
    /**
     * Set after the first initData resets the four badge counts to zero. Later calls, such as
     * those triggered by events, keep whatever counts were set since then.
     */
    private boolean badgesCleared;
    /**
     * Written only through setNeedRefresh. While it is true, every onResume reruns initData.
     */
    private boolean needRefresh;
    /**
     * Holds the most recent dialog from showLoading so that hideLoading can dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Latest owner info, passed in through setOwnerInfo. openOrderList reads its order total and
     * uses 0 while it is still null.
     */
    GetOwnerInfoBean ownerInfo;

    /**
     * A single listener is created with the fragment and reused for every owner-info request sent
     * by loadOwnerInfo.
     */
    private UpdateOwnerHttpListener updateListener = new UpdateOwnerHttpListener(this);

    /**
     * Stays null until onActivityCreated runs, which is why refreshPersonalInfo checks it.
     */
    private PersonalInfoModel personalInfoModel;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        return inflater.inflate(R.layout.fragment_owner, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no stored user, the host activity is replaced by the login screen and no widget is
        // touched.
        UserBean userBean = ZJSJApplication.getInstance().getUserBean();
        if (userBean == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Resets the download, shopping cart, replenishment and bought badges only on the
            // first pass for this instance.
            if (!badgesCleared) {
                download.setMessageCount(0);
                shoppingCart.setMessageCount(0);
                replenishment.setMessageCount(0);
                bought.setMessageCount(0);
                badgesCleared = true;
            }
            // The request is sent before the widgets are filled, and its answer arrives later
            // through updateListener.
            loadOwnerInfo(userBean);
            // Shows the first non-empty value of nickName, memberName and username. If all three
            // are empty, the text keeps its previous value.
            if (!TextUtils.isEmpty(userBean.nickName)) {
                this.briefNotification.setText(userBean.nickName);
            } else if (!TextUtils.isEmpty(userBean.memberName)) {
                this.briefNotification.setText(userBean.memberName);
            } else if (!TextUtils.isEmpty(userBean.username)) {
                this.briefNotification.setText(userBean.username);
            }
            // The level view is filled and made clickable only when memberLevel is non-empty.
            if (!TextUtils.isEmpty(userBean.memberLevel)) {
                this.level.setLevel(userBean.memberLevel);
                this.level.setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(userBean.iconUrl)) {
                this.portrait.setImageURI(Uri.parse(userBean.iconUrl));
            }
            // Listeners are set again on every call. Each setOnClickListener call replaces the
            // previous listener, so repeated calls leave one handler, onClick, per view.
            this.portrait.setOnClickListener(this);
            this.settings.setOnClickListener(this);
            this.download.setOnClickListener(this);
            this.unreceive.setOnClickListener(this);
            this.unpay.setOnClickListener(this);
            this.undeliver.setOnClickListener(this);
            this.allOrder.setOnClickListener(this);
            this.replenishment.setOnClickListener(this);
            this.replenishment.setOnClickListener(this);
            this.update.setOnClickListener(this);
            this.address.setOnClickListener(this);
            this.bought.setOnClickListener(this);
            this.favorite.setOnClickListener(this);
            this.briefNotification.setOnClickListener(this);
            this.shoppingCart.setOnClickListener(this);
            this.rechargeButton.setOnClickListener(this);
            this.applyButton.setOnClickListener(this);
        }
    }

    /**
     * Sends nothing when the member number or the token is missing, so the profile then shows only
     * the stored user fields. Otherwise it posts tokenId and memberNo through the shared
     * HttpManager, and the reply goes to updateListener.
     */
    private void loadOwnerInfo(UserBean userBean) {
        if (userBean.memberNo == null || ZJSJApplication.getInstance().getTokenId() == null)
            return;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("memberNo", userBean.memberNo);

        OwnerApi api = new OwnerApi(getContext(), params, updateListener);
        HttpManager.getInstance().send(api);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The widget fields are bound right after the superclass builds the view, and only then is
        // the fragment registered for events. Event handlers that call initData therefore never
        // see unbound fields.
        View view=super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        eventBus.register(this);
        getTitleHeaderBar().setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.personalInfoModel = new PersonalInfoModel();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the widget fields, and unregistering stops handlers that would otherwise
        // touch them.
        super.onDestroyView();
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    /**
     * Each of these three events reruns all of initData, which also sends a new owner-info
     * request.
     */
    public void onEventMainThread(UpdateUserEvent event) {
        if (event != null) {
            initData(null);
        }
    }

    public void onEventMainThread(UnReadSystemCountEvent event) {
        if (event != null) {
            initData(null);
        }
    }

    public void onEventMainThread(UpdateShoppingCart event) {
        if (event != null) {
            initData(null);
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is built on each call. If showLoading runs twice without hideLoading, only
        // the newer dialog is kept for dismissal.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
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
    public void onResume() {
        // Order matters here: the download badge is recomputed first, then the optional full
        // reload runs, then personal info is fetched again.
        super.onResume();
        this.updateDownloadBadge();
        if (needRefresh) {
            initData(null);
        }
        refreshPersonalInfo();
    }

    private void refreshPersonalInfo() {
        if (this.personalInfoModel != null) {
            // Passes a null second argument, so no caller-side callback is attached to this fetch
            // here.
            personalInfoModel.getPersonalInfo(getContext(), null);
        }
    }

    private void updateDownloadBadge() {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Reads the pending download count from the download manager's provider. Any count of zero
        // or below shows 0, so for example 3 shows 3 and -1 shows 0.
        int count = downloadManager.getConfig().getProvider(downloadManager).countPending();
        if (count > 0) {
            download.setMessageCount(count);
        } else {
            download.setMessageCount(0);
        }
    }

    /**
     * type selects the order tab: 1 unpaid, 2 undelivered, 3 unreceived and 0 all, as chosen in
     * onClick. The total order count comes from ownerInfo, or 0 before it arrives.
     */
    private void openOrderList(int type) {
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("type", type);
        if (ownerInfo != null) {
            intent.putExtra("TotalOrderNum", ownerInfo.data.orderNum);
        } else {
            intent.putExtra("TotalOrderNum", 0);
        }
        // The host activity starts this one, so result code 14 is delivered to the activity's
        // onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 14);
    }

    /**
     * Routes every widget given this listener in initData. An id with no case is ignored. Requests
     * started through getActivity() use codes 10 for settings, 15 for favorites and replenishment,
     * 14 for orders and 16 for downloads, and their results go to the host activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge:
                getActivity().startActivity(new Intent(getActivity(), RechargeCenterActivity.class));
                break;
            case R.id.civ_portrait://头像
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.civ_settings://设置
                getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), 10);
                break;
            case R.id.bnf_owner:
                getActivity().startActivity(new Intent(getActivity(), SystemNewsActivity.class));
                break;
            // Tapping the level view or the update row opens the same privileges page.
            case R.id.lv_owner:
                AppManager.openWebPage(getActivity(), GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                break;
            case R.id.fl_update:
                AppManager.openWebPage(getActivity(), GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                break;
            case R.id.fl_address:
                startActivity(new Intent(getActivity(), ReceiverAddressActivity.class));
                break;
            case R.id.fl_favorite:
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("url", GetURL.WEB_BASE_URL + "/goodsOfCollected.html?from=app&defaultIndex=0");
                intent1.putExtra("H5favorite", true);
                getActivity().startActivityForResult(intent1, 15);
                break;
            case R.id.osv_unpay:
                this.openOrderList(1);
                break;
            case R.id.osv_undeliver:
                this.openOrderList(2);
                break;
            case R.id.osv_unreceiver:
                this.openOrderList(3);
                break;
            case R.id.osv_allorder:
                this.openOrderList(0);
                break;
            case R.id.nfi_shoppingcart:
                getActivity().startActivity(new Intent(getActivity(), ShoppingCarActivity.class));
                break;
            case R.id.nfi_replenishment:
                getActivity().startActivityForResult(new Intent(getActivity(), ReplenishActivity.class), 15);
                break;
            case R.id.nfi_bought:
                AppManager.openWebPage(getActivity(), GetURL.WEB_BASE_URL + "/merchantOfBought.html?from=app");
                break;
            case R.id.nfi_download:
                getActivity().startActivityForResult(new Intent(getActivity(), PicDownloadActivity.class), 16);
                break;
            case R.id.bt_apply:
                getActivity().startActivity(new Intent(getActivity(), InputApplyInfoActivity.class));
                break;
        }
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    /**
     * Lowers the download badge by one for each finished download, never below zero. For example,
     * 2 becomes 1, and 0 stays 0.
     */
    public void onEventMainThread(DownloadSuccessEvent event) {
        int messageCount = download.getMessageCount();
        if (messageCount > 0) {
            messageCount--;
            download.setMessageCount(messageCount);
        } else {
            download.setMessageCount(0);
        }
    }

    /**
     * Hides the apply section once an application has been submitted. Nothing shown here makes it
     * visible again.
     */
    public void onEventMainThread(SubmitApplyEvent event) {
        if (event != null) {
            applyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers force a full reload on the next onResume.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setOwnerInfo(GetOwnerInfoBean ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    /**
     * These getters expose the bound widgets, for example to updateListener, so it can fill them.
     * They return null once onDestroyView has unbound the view.
     */
    public TextView getBalanceView() {
        return balance;
    }

    public Button getRechargeButton() {
        return rechargeButton;
    }

    public NotificationItemView getDownloadItem() {
        return download;
    }

    public NotificationItemView getBoughtItem() {
        return bought;
    }

    public NotificationItemView getShoppingCartItem() {
        return shoppingCart;
    }

    public NotificationItemView getReplenishmentItem() {
        return replenishment;
    }

    public OrderStatusView getAllOrderView() {
        return allOrder;
    }

    public OrderStatusView getUnreceiveView() {
        return unreceive;
    }

    public OrderStatusView getUndeliverView() {
        return undeliver;
    }

    public OrderStatusView getUnpayView() {
        return unpay;
    }

    public FrameLayout getFavoriteView() {
        return favorite;
    }

    public FrameLayout getAddressView() {
        return address;
    }

    public FrameLayout getUpdateView() {
        return update;
    }

    public LevelView getLevelView() {
        return level;
    }

    public TextView getBriefNotificationView() {
        return briefNotification;
    }

    public ImageView getSettingsView() {
        return settings;
    }

    public RelativeLayout getApplyLayout() {
        return applyLayout;
    }
}
