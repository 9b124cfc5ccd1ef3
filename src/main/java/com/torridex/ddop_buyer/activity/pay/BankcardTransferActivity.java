/*
 * Collects a bank-card transfer to the company account, asks the user to confirm it, and then asks
 * a presenter to create a virtual order for it. onCreate reads the amount, editability, current
 * level, prefilled names and grade list from the intent and requests the bank list. showBankData
 * fills the form, and showLoadFailed offers a reload instead. submitTransfer validates the input,
 * picks a level tier from the amount and opens showConfirmDialog, whose confirm button orders the
 * matching prepay entry. A keyboard listener slides the content panel so that the focused field
 * stays visible.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.ItemCheckBean;
import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.im.svg.CircleImageView;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.paymodel.BankcardTransferModel;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.BankcardTransferPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.IBankcardTransferPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.IBankcardTransferView;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.ListDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 留存转账银行卡信息activity
 */
public class BankcardTransferActivity extends BaseActivity implements IBankcardTransferView, ListDialog.CallBackInterface {


    ArrayList<ItemCheckBean> bankItems = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * These times are in milliseconds and are shared by the keyboard callbacks. keyboardEventTime
     * is when the keyboard last appeared, lastEventStartTime is when it last hid, and
     * keyboardDuration is the gap from that hide to the following show.
     */
    long keyboardEventTime;
    long lastEventStartTime;
    long keyboardDuration;
    long scrollOffset;
    @Bind(R.id.iv_bankPic)
    CircleImageView bankPicView;
    @Bind(R.id.tv_bankNumber)
    EnCipherTextView bankNumberView;
    @Bind(R.id.tv_companybankname)
    TextView companyBankNameView;
    @Bind(R.id.tv_bankName)
    TextView bankNameView;
    @Bind(R.id.tv_selectbank_text)
    TextView selectBankTextView;
    @Bind(R.id.rl_input_bank)
    RelativeLayout inputBankLayout;
    @Bind(R.id.et_bankAccountName)
    EditText bankAccountNameInput;
    @Bind(R.id.rl_input_name)
    RelativeLayout inputNameLayout;
    @Bind(R.id.et_money)
    EditText moneyInput;
    @Bind(R.id.rl_input_money)
    RelativeLayout inputMoneyLayout;
    @Bind(R.id.bt_confim_submit)
    Button confirmSubmitButton;
    @Bind(R.id.rl_contentroot)
    LinearLayout contentRootLayout;
    @Bind(R.id.tv_company_name)
    TextView companyNameView;
    @Bind(R.id.ll_step2)
    LinearLayout step2Layout;

    ListDialog bankListDialog;
    @Bind(R.id.vs_load_error)
    ViewStub loadFailedStub;
    /**
     * inputEditable comes from the "input" extra. It decides whether the amount can be edited and
     * which prepay entry the confirm step orders; isFirstInput only matters when inputEditable is
     * false.
     */
    boolean inputEditable;
    boolean isFirstInput;
    private View reloadButton;
    View retryView;
    private Dialog loadingDialog;
    private String transferMoney;
    private String currentLevel;
    private String bankNameExtra;
    private String userNameExtra;
    /**
     * Set to -1 in onCreate and to the picked position plus one in onSelected, so it counts from 1
     * once a bank has been chosen.
     */
    int selectedBankIndex;
    /**
     * The last bank data from the presenter. The confirm step searches its bank list by name to
     * find bankCode.
     */
    PrepayBankListBean.BankData selectedBankData;
    GradeListData gradeData;
    String bankCode;
    /**
     * These hold the most recent confirmation. showConfirmDialog writes them, and
     * showUpgradeCheckResult and showTransferOrder read them after the dialog has gone.
     */
    private String level;
    private String money;
    private String bankName;
    private String accountName;
    protected ImageLoader imageLoader2;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan keeps the window from resizing for the keyboard; the keyboard listener moves
        // the content panel instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bankCode = null;
        selectedBankIndex = -1;
        findTitleHeaderBar().setTitle(getString(R.string.confim_bankcard_transfer_info));
        // Measured before setContentView. onKeyboardShown subtracts this height when it works out
        // how far to lift the panel.
        titleBarHeight = UIUtils.measureViewHeight(findTitleHeaderBar());
        setContentView(R.layout.activity_bankcardtransfer);
        // Binding has to follow setContentView so that the required views exist; everything below
        // uses the bound fields.
        ButterKnife.bind(this);
        transferMoney = getIntent().getStringExtra("money");
        inputEditable = getIntent().getBooleanExtra("input", false);
        isFirstInput = getIntent().getBooleanExtra("isFirstinput", false);
        currentLevel = getIntent().getStringExtra("CurrentLevel");
        userNameExtra = getIntent().getStringExtra("userName");
        bankNameExtra = getIntent().getStringExtra("bankName");
        gradeData = getIntent().getParcelableExtra("GradeData");
        loadBankList();
        bindListeners();
    }

    private void loadBankList() {
        // The loader is fetched before the request starts because showBankData uses it to display
        // the company bank's picture.
        imageLoader2 = ImageLoader.getInstance();
        showLoading();
        ((IBankcardTransferPresenter) presenter).loadBankList();
    }

    private void bindListeners() {
        inputBankLayout.setOnClickListener(this);
        confirmSubmitButton.setOnClickListener(this);
        KeyBoardUtils.addLayoutListener(this, new KeyBoardUtils.OnResultCallBack() {
            @Override
            public void onKeyboardHidden() {
                // The reset waits 200 ms, so a keyboard shown again in the meantime, as when focus
                // moves to another field, can cancel it.
                lastEventStartTime = System.currentTimeMillis();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // scrollOffset is negative when a show came after this hide. Example:
                        // hidden at 1000 and shown again at 1100 for the next field gives
                        // keyboardDuration 100 and scrollOffset -100, so the panel stays lifted.
                        // With no new show, the offset is positive and the panel returns to 0.
                        scrollOffset = lastEventStartTime - keyboardEventTime;
                        // A gap of more than 200 ms before the last show also resets the panel,
                        // whatever scrollOffset is.
                        if (keyboardDuration > 200) {
                            contentRootLayout.animate().translationY(0).setDuration(250).start();
                            scrollOffset = 0;
                        } else if (scrollOffset > 0) {
                            scrollOffset = 0;
                            contentRootLayout.animate().translationY(0).setDuration(250).start();
                        }
                    }
                }, 200);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                keyboardEventTime = System.currentTimeMillis();
                // A short gap since the last hide marks a quick switch between fields, which stops
                // the pending hide callback from resetting the panel.
                keyboardDuration=keyboardEventTime-lastEventStartTime;
                int[] inputPostion = new int[2];
                View view = BankcardTransferActivity.this.getCurrentFocus();
                if (view != null) {
                    view.getLocationInWindow(inputPostion);
                    // Lifts the panel by half the focused view's window y, minus the title bar
                    // height. Example: a field at y 900 with a 100 px title bar gives dy 350 and a
                    // translationY of -350.
                    int dy = (inputPostion[1] / 2) - titleBarHeight;
                    contentRootLayout.animate().translationY(-dy).setDuration(300).start();
                }

            }
        });
    }

    int titleBarHeight;

    protected IBankcardTransferPresenter buildPresenter() {
        return new BankcardTransferPresenter(this, new BankcardTransferModel());
    }

    @Override
    public void showLoading() {
        // A new loading dialog is created only when none is showing, so repeated calls such as a
        // reload don't stack dialogs. hideLoading dismisses the last one created.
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
    public void showError(String error) {
        // Empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(error)) {
            showShortToast(error);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confim_submit:
                submitTransfer();
                break;
            case R.id.rl_input_bank:
                // The picker is built once over bankItems and kept; later taps only show it again.
                // Its choice comes back through onSelected.
                if (bankListDialog == null) {
                    bankListDialog = new ListDialog(this, bankItems);
                    bankListDialog.setTitleText(getString(R.string.please_select_bankcard));
                    bankListDialog.setCallback(this);
                }
                bankListDialog.show();
                break;
            // This is the reload button inside the inflated error view, wired in showLoadFailed.
            // It repeats the initial bank-list request.
            case R.id.tv_reload:
                showLoading();
                ((IBankcardTransferPresenter) presenter).loadBankList();
                break;
            default:
                break;
        }
    }

    /**
     * 确定提交按钮校验方法
     */
    private void submitTransfer() {
        // Checks run in this order: bank chosen, name present, name made only of Chinese
        // characters or Latin letters, name at most 10 characters, then amount present. Only the
        // first failing check is reported.
        String text2 = bankNameView.getText().toString().trim();
        String text3 = bankAccountNameInput.getText().toString().trim();
        String text4 = moneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(text2)) {
            showError(getString(R.string.please_input_transfer_bank));
        } else if (TextUtils.isEmpty(text3)) {
            showError(getString(R.string.please_input_transfer_name));
        } else if (!text3.matches("^[\u4e00-\u9fa5a-zA-Z]+$")) {
            showError(getString(R.string.please_input_text_must_ch_and_en));
        } else if (text3.length() > 10) {
            showError(getString(R.string.name_lenth_less_than_10));
        } else if (TextUtils.isEmpty(text4)) {
            showError(getString(R.string.please_input_transfer_money));
        } else {
            // Rejects an amount such as "." or ".5" before it is parsed.
            if (TextUtils.isEmpty(text4)
                    || ".".equals(text4)
                    || text4.startsWith(".")) {
                showError(getString(R.string.please_input_right_money));
                return;
            }
            // Locale.US keeps a dot as the decimal separator on any device, so the formatted text
            // parses back with Double.valueOf. Example: "5" becomes "5.00". "0.004" becomes "0.00"
            // and is rejected because 0.01 - 0.00 > 0, while "0.01" passes with a difference of 0.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            text4 = decimalFormat.format(Double.valueOf(text4));
            if(Double.valueOf(0.01 - Double.valueOf(text4))>0){
                showError(getString(R.string.please_input_right_money));
                return;
            }
            // Each gradeN holds the amount minus level N's advance payment; a negative value means
            // the amount is below that level's threshold.
            Double grade3 = null;
            Double grade4 = null;
            Double grade5 = null;
            Double grade6 = null;

            for (int i = 0; i < gradeData.prepayList.size(); i++) {
                switch (gradeData.prepayList.get(i).level) {
                    case "3":
                        grade3 = Double.valueOf(text4) - Double.valueOf(gradeData.prepayList.get(i).advancePayment);
                        break;
                    case "4":
                        grade4 = Double.valueOf(text4) - Double.valueOf(gradeData.prepayList.get(i).advancePayment);
                        break;
                    case "5":
                        grade5 = Double.valueOf(text4) - Double.valueOf(gradeData.prepayList.get(i).advancePayment);
                        break;
                    case "6":
                        grade6 = Double.valueOf(text4) - Double.valueOf(gradeData.prepayList.get(i).advancePayment);
                        break;
                }
            }

            // Tiers are checked from low to high, and the highest level whose threshold is reached
            // wins. Example: advance payments of 1000, 2000, 3000 and 4000 for levels 3 to 6 and
            // an amount of 2500 give grade4 = 500 and grade5 = -500, so level "4" is offered. An
            // amount below level 3's threshold goes through as "-1" without the upgrade flag.
            if (grade3 < 0.0) {
                showConfirmDialog("-1", text4, text2, text3, false);
            } else if (grade3 >= 0 && grade4 < 0) {
                showConfirmDialog("3", text4, text2, text3, true);
            } else if (grade4 >= 0 && grade5 < 0) {
                showConfirmDialog("4", text4, text2, text3, true);
            } else if (grade5 >= 0 && grade6 < 0) {
                showConfirmDialog("5", text4, text2, text3, true);
            } else if (grade6 >= 0) {
                showConfirmDialog("6", text4, text2, text3, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker dialog is dismissed here so that it does not outlive the window.
        UIUtils.dismissDialog(bankListDialog);
    }

    @Override
    public void onSelected(int pos) {
        // Offset by one so that -1 can still mean that no bank has been picked.
        selectedBankIndex = pos + 1;
        bankNameView.setVisibility(View.VISIBLE);
        bankNameView.setText(bankItems.get(pos).title);
        selectBankTextView.setVisibility(View.INVISIBLE);
        // Picking a bank gives the submit button the theme color and makes it clickable.
        confirmSubmitButton.setBackgroundColor(getResources().getColor(R.color.theme));
        confirmSubmitButton.setClickable(true);
    }

    @Override
    public void showBankData(PrepayBankListBean.BankData bankList) {
        selectedBankData = bankList;
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
        // bankItems is the list the picker is built over, so it is refilled in place rather than
        // replaced.
        bankItems.clear();
        for (int i = 0; i < bankList.prepayBankList.size(); i++) {
            bankItems.add(new ItemCheckBean(bankList.prepayBankList.get(i).bankName));
        }
        if (bankList.bankAccList.size() > 0 && !TextUtils.isEmpty(bankList.bankAccList.get(0).bankPic)) {
            imageLoader2.displayImage(bankList.bankAccList.get(0).bankPic, bankPicView);
        }
        if (bankList.bankAccList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            //将bank账号隔4位加一个空格输出
            String bankAccount = bankList.bankAccList.get(0).account;
            // Groups the company account in fours. Example: a 15-character account
            // "123456789012345" gives "1234 5678 9012 345", and a 19-character one gives "1234
            // 5678 9012 3456 789". An account shorter than 16 characters, other than 15, makes
            // substring throw, and the catch shows the raw account instead.
            try {
                if (bankAccount.length() == 15) {
                    stringBuffer.append(bankAccount.substring(0, 4))
                            .append(" ").append(bankAccount.substring(4, 8))
                            .append(" ").append(bankAccount.substring(8, 12))
                            .append(" ").append(bankAccount.substring(12, bankAccount.length()));
                    bankNumberView.setText(stringBuffer.toString());
                } else {
                    stringBuffer.append(bankAccount.substring(0, 4))
                            .append(" ").append(bankAccount.substring(4, 8))
                            .append(" ").append(bankAccount.substring(8, 12))
                            .append(" ").append(bankAccount.substring(12, 16))
                            .append(" ").append(bankAccount.substring(16, bankAccount.length()));
                    bankNumberView.setText(stringBuffer.toString());

                }
            } catch (Exception e) {
                e.printStackTrace();
                bankNumberView.setText(bankList.bankAccList.get(0).account);
            }
            companyBankNameView.setText(bankList.bankAccList.get(0).bankName);
            companyNameView.setText(bankList.bankAccList.get(0).accountName);
        }
        // Values passed in the intent prefill the amount, the chosen bank and the account name.
        if (!TextUtils.isEmpty(transferMoney)) {
            moneyInput.setText(transferMoney);
        }
        if (!TextUtils.isEmpty(bankNameExtra)) {
            bankNameView.setVisibility(View.VISIBLE);
            selectBankTextView.setVisibility(View.INVISIBLE);
            bankNameView.setText(bankNameExtra);
        }
        if (!TextUtils.isEmpty(userNameExtra)) {
            bankAccountNameInput.setText(userNameExtra);
        }
        contentRootLayout.setVisibility(View.VISIBLE);
        confirmSubmitButton.setVisibility(View.VISIBLE);
        // The amount can only be focused when the "input" extra was true; otherwise the prefilled
        // amount stays fixed.
        moneyInput.setFocusable(inputEditable);
        moneyInput.setFocusableInTouchMode(inputEditable);
    }

    @Override
    public void openTransferDetail(String tradeNo) {
        // Opens the transfer detail screen for the given trade number, with fixed values for the
        // from and type extras.
        Intent intent = new Intent(getContext(), TransferDetailActivity.class);
        intent.putExtra("auditNo", tradeNo);
        intent.putExtra("from", 1);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void showLoadFailed() {
        if (retryView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and later calls
            // just make it visible again.
            retryView = loadFailedStub.inflate();
            retryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch stops taps from reaching the form under the error
                    // view.
                    return true;
                }
            });
            reloadButton = retryView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);

        }
        retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransferOrder(AddVirtualOrderBean.VirtualOrderData bean) {
        // Sends the transfer with the bankCode from the confirm step, the fields stored by
        // showConfirmDialog and the trade number of the new order.
        showLoading();
        ((IBankcardTransferPresenter) presenter).transfer(bankCode, bankName, level, money, accountName, bean.tradeNo);
    }

    @Override
    public void showUpgradeCheckResult(String returnCode) {
        // Only return code "000" continues. It orders the prepay entry whose level equals the
        // stored level, and when several match, the last one wins.
        if ("000".equals(returnCode)) {
            showLoading();
            String goodsNo = null;
            String skuNo = null;
            for (int j = 0; j < gradeData.prepayList.size(); j++) {
                if (level.equals(gradeData.prepayList.get(j).level)) {
                    goodsNo = gradeData.prepayList.get(j).goodsNo;
                    skuNo = gradeData.prepayList.get(j).skuNo;
                }
            }
            ((IBankcardTransferPresenter) presenter).createVirtualOrder(1, goodsNo, skuNo, 5, money);
        }
    }


    /**
     * Stores level, amount, bank name and account name in fields first, because showTransferOrder
     * and showUpgradeCheckResult read them after the dialog has closed. t marks a possible upgrade.
     */
    private void showConfirmDialog(String l, final String m, final String b, final String a, boolean t) {
        level = l;
        money = m;
        bankName = b;
        accountName = a;
        // The dialog is final so that its button callbacks can dismiss it.
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog
                .title(getString(R.string.do_you_confim_recharge) + "?")
                .titleTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_24_0PX))
                .contentTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .cornerRadius(5.0F)
                .contentTextColor(getResources().getColor(R.color.font_main_color))
                .titleTextColor(getResources().getColor(R.color.Color_673ab7))
                .style(1)
                .btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(getString(R.string.crop__cancel), getString(R.string.confirm))
                .btnTextSize(getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX), getContext().getResources().getDimension(R.dimen.DIMEN_28_0PX))
                .show(R.style.myDialogAnim);
        // Taps outside don't close the dialog, so it ends only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        if (t) {//判断是不是升级
            // currentLevel must be an integer string here. When the chosen level is not above the
            // current one, level is reset to "-1" and no promotion line is shown.
            // showUpgradeCheckResult later reads that field.
            if (Integer.valueOf(currentLevel) - Integer.valueOf(l) > 0) {
                dialog.content(getString(R.string.please_check_transfer_bank) + ":" + b + "\n" + getString(R.string.transfer_bankcard_account_name) + a + "\n" + getString(R.string.transfer_money) + ":" + m + getString(R.string.yuan));
                level = "-1";
            } else if (Integer.valueOf(currentLevel) - Integer.valueOf(l) < 0) {
                dialog.content(getString(R.string.please_check_transfer_bank) + ":" + b + "\n" + getString(R.string.transfer_bankcard_account_name) + a + "\n" + getString(R.string.transfer_money) + ":" + m + getString(R.string.yuan) + getString(R.string.member_level_promote) + l);
            } else if (Integer.valueOf(currentLevel) - Integer.valueOf(l) == 0) {
                dialog.content(getString(R.string.please_check_transfer_bank) + ":" + b + "\n" + getString(R.string.transfer_bankcard_account_name) + a + "\n" + getString(R.string.transfer_money) + ":" + m + getString(R.string.yuan));
                level = "-1";
            }
        } else {
            // Without the upgrade flag the message has no level line, and level keeps the value
            // passed in.
            dialog.content(getString(R.string.please_check_transfer_bank) + ":" + b + "\n" + getString(R.string.transfer_bankcard_account_name) + a + "\n" + getString(R.string.transfer_money) + ":" + m + getString(R.string.yuan));
        }
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {

            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {

            @Override
            public void onBtnRightClick() {
                dialog.dismiss();


                String goodsNo = null;
                String skuNo = null;
                // The chosen bank is matched by its display name, and the last equal name sets
                // bankCode. If none matches, bankCode keeps its previous value.
                for (int i = 0; i < selectedBankData.prepayBankList.size(); i++) {
                    if (b.equals(selectedBankData.prepayBankList.get(i).bankName)) {
                        bankCode = selectedBankData.prepayBankList.get(i).bankCode;
                    }
                }
                showLoading();
                // Chooses which prepay entry to order. Level "-1" is used when the amount is
                // editable or on a first input; otherwise it is the entry for the parameter l, not
                // the level field, which may already have been reset to "-1".
                if (!inputEditable) {
                    if (isFirstInput) {
                        for (int j = 0; j < gradeData.prepayList.size(); j++) {
                            if ("-1".equals(gradeData.prepayList.get(j).level)) {
                                goodsNo = gradeData.prepayList.get(j).goodsNo;
                                skuNo = gradeData.prepayList.get(j).skuNo;
                            }
                        }
                    } else {
                        for (int j = 0; j < gradeData.prepayList.size(); j++) {
                            if (l.equals(gradeData.prepayList.get(j).level)) {
                                goodsNo = gradeData.prepayList.get(j).goodsNo;
                                skuNo = gradeData.prepayList.get(j).skuNo;
                            }
                        }
                    }

                    ((IBankcardTransferPresenter) presenter).createVirtualOrder(1, goodsNo, skuNo, 5, m);


                } else {
                    for (int i = 0; i < gradeData.prepayList.size(); i++) {
                        if ("-1".equals(gradeData.prepayList.get(i).level)) {
                            goodsNo = gradeData.prepayList.get(i).goodsNo;
                            skuNo = gradeData.prepayList.get(i).skuNo;
                        }
                    }
                    ((IBankcardTransferPresenter) presenter).createVirtualOrder(1, goodsNo, skuNo, 5, m);
                }
            }
        });
    }
}
