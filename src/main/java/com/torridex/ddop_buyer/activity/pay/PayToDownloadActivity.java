/*
 * Shows the buyer's level, remaining downloads and the price of extra download packs, lets the
 * buyer pick how many packs to buy, and places the order. onCreate binds the views, then
 * initContent shows a loading dialog and asks the presenter for download info. The result arrives
 * through showDownloadData, which stores downloadData. The quantity widget calls onSKUClick to
 * update buyCount and the displayed total, and the buy button calls onClick to request an order
 * from buyCount and downloadData. showDownloadOrder then passes the created order to
 * SelectPayTypeActivity and closes this screen.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.paymodel.PayToDownloadModel;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.IPayToDownloadPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.PayToDownloadPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.IPayToDownloadView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

import java.math.BigDecimal;

/**
 * 购买下载
 */
public class PayToDownloadActivity extends BaseActivity implements IPayToDownloadView, SingleAddAndSubView.OnSkuClickListener {
    /******控件绑定********/
    @Bind(R.id.tv_userlevel)
    EnCipherTextView userLevelText;
    @Bind(R.id.tv_remaining_download_count)
    TextView remainingDownloadCountText;
    @Bind(R.id.tv_download_privileges)
    TextView downloadPrivilegesText;
    @Bind(R.id.download_price)
    TextView downloadPriceText;
    @Bind(R.id.fl_intro_download_amount)
    SingleAddAndSubView addAndSubView;
    @Bind(R.id.tv_buy_count)
    TextView buyCountText;
    @Bind(R.id.tv_goto_buy)
    Button gotoBuyButton;
    @Bind(R.id.iv_download_icon)
    ImageView downloadIconImage;
    @Bind(R.id.tv_money_unit)
    TextView moneyUnitText;
    @Bind(R.id.tv_buy_count_text)
    TextView buyCountTextView;
    @Bind(R.id.ll_buy_count)
    LinearLayout buyCountLayout;

    /**
     * Replaced on every showLoading call, so hideLoading dismisses only the most recently created
     * dialog.
     */
    private Dialog loadingDialog;//加载对话框
    /**
     * Null until showDownloadData runs; onClick and onSKUClick both check for null before reading
     * it.
     */
    private PayDownloadBean.DownloadData downloadData;//下载信息数据
    /**
     * Starts at 1, so tapping buy without touching the quantity widget orders one pack; onSKUClick
     * overwrites it.
     */
    private int buyCount = 1;//购买数量

    /**
     * Delegates to newPresenter, whose IPayToDownloadPresenter type matches the casts of presenter
     * in initContent and onClick.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setContentView(R.layout.activity_paytodownload);
        // Views must be bound before initContent, which uses addAndSubView and gotoBuyButton;
        // calling it first would dereference null fields.
        ButterKnife.bind(this);
        initContent();
    }

    private void initContent() {
        //开启加载界面
        showLoading();
        ((IPayToDownloadPresenter) presenter).loadDownloadInfo();
        // An empty SkuListBean is enough because onSKUClick, registered as the listener below,
        // never reads the bean.
        addAndSubView.setSkuName(getString(R.string.the_number_of));
        addAndSubView.setSkuBean(new SkuListBean());
        addAndSubView.setSkuStock(1);
        addAndSubView.setOnChangeListener(this);
        // Routes buy-button taps to this class's onClick.
        gotoBuyButton.setOnClickListener(this);
    }


    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        setTitleText(R.string.pay_to_download);
        // The right title button opens the membership-level rules page under WEB_BASE_URL through
        // AppManager.openWebPage.
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.membership_privileges));
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.openWebPage(PayToDownloadActivity.this, GetURL.WEB_BASE_URL + "/levelRules.html?from=app&index=1");
            }
        });
    }

    /**
     * Protected so a subclass can supply another presenter; a new PayToDownloadModel is handed to
     * the default one.
     */
    protected IPayToDownloadPresenter newPresenter() {
        return new PayToDownloadPresenter(this, new PayToDownloadModel());
    }

    @Override
    public void showLoading() {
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
    public void showError(String msg) {
        // A null or empty message shows no toast. Unlike in SettingPayPwdActivity, this does not
        // dismiss the loading dialog.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Orders the current buyCount with the goods and SKU numbers from the last
            // showDownloadData; a tap before downloadData is set is ignored. The 3 is passed
            // through unchanged.
            case R.id.tv_goto_buy:
                if (downloadData == null) break;
                ((IPayToDownloadPresenter) presenter).createDownloadOrder(buyCount, downloadData.goodsNo, downloadData.skuNo, 3);
                break;
        }
    }

    @Override
    public void onSKUClick(SkuListBean skuBean, int amount, int actionFlag) {
        // buyCount is stored before the null check, so the chosen amount is kept even if the
        // widget fires before the data has arrived.
        buyCount = amount;
        if (downloadData == null) return;
        // Both products are built from strings so no binary rounding creeps in. For example, with
        // amount 3, buyDownloadPrice "2.50" and buyDownloadQty "10", price is 7.50 and downLoadQty
        // is 30. The text then reads 30, the cishu string, "/", the money unit and 7.50. A
        // non-numeric price or quantity string makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal price = new BigDecimal(Integer.toString(amount)).multiply(new BigDecimal(downloadData.buyDownloadPrice));
        BigDecimal downLoadQty = new BigDecimal(Integer.toString(amount)).multiply(new BigDecimal(downloadData.buyDownloadQty));
        buyCountText.setText(downLoadQty + getString(R.string.cishu) + "/" + getString(R.string.money_unit) + price);
    }

    @Override
    public void showDownloadData(PayDownloadBean.DownloadData data) {
        this.downloadData = data;
        // Level values get a "V" prefix, so level 2 shows as V2.
        userLevelText.setText("V" + data.level);
        // A null or empty downloadNum leaves the remaining-count text as it was.
        if (!TextUtils.isEmpty(data.downloadNum)) {
            //-1表示无限制
            if ("-1".equals(data.downloadNum)) {
                remainingDownloadCountText.setText("无限");
            } else {
                remainingDownloadCountText.setText(data.downloadNum);
            }
        }
        downloadPrivilegesText.setText("V" + data.buyLevel + getString(R.string.members_buy_pic) + data.buyDownloadQty + getString(R.string.cishu) + getString(R.string.download_root));
        downloadPriceText.setText(data.buyDownloadPrice);
        // The initial total shows exactly one pack, matching buyCount's starting value of 1.
        buyCountText.setText(downloadData.buyDownloadQty + getString(R.string.cishu) + "/" + getString(R.string.money_unit) + data.buyDownloadPrice);
        //根据是否能够购买来进行显示
        if ("0".equals(data.authFlag)) {
            // authFlag "0" replaces the label with a not-allowed message, hides the total, greys
            // the buy button and disables the quantity widget. Any other value leaves all of them
            // as already set.
            buyCountTextView.setText(getString(R.string.user_level_not_download));
            buyCountText.setVisibility(View.GONE);
            gotoBuyButton.setBackgroundResource(R.color.font_secondary_color);
            gotoBuyButton.setClickable(false);
            addAndSubView.setEnabled(false);
        }
    }

    @Override
    public void showDownloadOrder(AddVirtualOrderBean.VirtualOrderData orderData) {
        // The order's trade number and total go to the payment-method screen with notUseBalance
        // and fromDownload set to true. finish removes this screen, so going back from payment
        // skips it.
        Intent intent = new Intent(this, SelectPayTypeActivity.class);
        intent.putExtra("notUseBalance", true);
        intent.putExtra("fromDownload", true);
        intent.putExtra("tradeNo", orderData.tradeNo);
        intent.putExtra("totalMoney", orderData.totalAmount);
        startActivity(intent);
        finish();
    }
}
