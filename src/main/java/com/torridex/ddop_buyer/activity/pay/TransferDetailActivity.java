/*
 * Shows the details of one transfer request, identified by the auditNo extra of the launching
 * Intent, and lets the user delete or resubmit it. onCreate reads the extras, binds the views and
 * asks the presenter to load the record. The presenter answers through showTransferDetail,
 * showLoadFailed or showError. Deleting goes through a confirmation dialog and cancelTransfer,
 * then showTransferDeleted. Resubmitting goes through loadGradeList, then showTransferGrades,
 * which opens BankcardTransferActivity using the detail already loaded. When from is 1, leaving
 * the screen returns to the main activity's owner page.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.TransferDetailBean;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.UpdateBankCardRechargeList;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.ITransferDetailPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.TransferDetailPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.ITransferDetailView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

/**
 * 转账记录详情
 */
public class TransferDetailActivity extends BaseActivity implements ITransferDetailView {


    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder and are
     * null before that.
     */
    @Bind(R.id.tv_status)
    TextView statusView;
    @Bind(R.id.tv_notpass_info)
    TextView notPassInfoView;
    @Bind(R.id.tv_apply_id)
    TextView applyIdView;
    @Bind(R.id.tv_bank_name)
    TextView bankNameView;
    @Bind(R.id.tv_account_name)
    TextView accountNameView;
    @Bind(R.id.tv_money)
    TextView moneyView;
    @Bind(R.id.tv_date)
    TextView dateView;
    @Bind(R.id.tv_future_level)
    TextView futureLevelView;
    @Bind(R.id.ll_up_level)
    LinearLayout upLevelLayout;
    @Bind(R.id.ll_info)
    LinearLayout infoLayout;
    @Bind(R.id.vs_load_error)
    ViewStub loadErrorStub;
    @Bind(R.id.bt_submit)
    Button submitButton;
    @Bind(R.id.ll_content)
    LinearLayout rootLayout;

    /**
     * errorView stays null until showLoadFailed first inflates the stub.
     */
    View errorView;

    /**
     * The type extra falls back to -1 when absent, which matches no case in updateButtonsByType,
     * so no extra controls appear.
     */
    private int type;

    private Dialog loadingDialog;

    /**
     * position falls back to -1 when absent, and showTransferDeleted then skips the list update
     * event.
     */
    private int position;//单条item的位置

    /**
     * detailData is set by showTransferDetail. showTransferGrades reads it, which works because
     * the submit button is only wired after a detail has arrived.
     */
    private TransferDetailBean.DetailData detailData;

    String auditNo;

    /**
     * These status codes are compared as decimal strings against auditStatus, so AUDIT_PASS
     * matches "2".
     */
    public static final int AUDIT_WAIT = 0;

    public static final int AUDIT_NOT_ARRIVED = 1;

    public static final int AUDIT_PASS = 2;

    public static final int AUDIT_NOT_PASS = 3;

    int from;//1 == 返回时回到主界面

    /**
     * The ITransferDetailPresenter casts below rely on buildPresenter returning a
     * TransferDetailPresenter bound to this view.
     */
    @Override
    protected Presenter createPresenter() {
        // The presenter comes from the protected buildPresenter, which a subclass can override.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setContentView(R.layout.activity_transferdetail);
        // Binding must follow setContentView so that the bound ids exist in the content view.
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", -1);

        auditNo = getIntent().getStringExtra("auditNo");

        position = getIntent().getIntExtra("position", -1);

        from = getIntent().getIntExtra("from", -1);

        // loadDetail runs last because it sends the auditNo read just above.
        loadDetail();
    }

    private void initTitleBar() {
        findTitleHeaderBar().setTitle(getString(R.string.Transfer_record_query));
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With from equal to 1, the activity returns to the main activity and posts an
                // event switching it to the owner page before finishing. Any other value just
                // finishes.
                if (1 == from) {
                    AppManager.returnToMain();
                    EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_OWNER));
                }
                finish();
            }
        });
    }

    /**
     * 重写系统返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after the same handling as the title bar's
        // left button. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (1 == from) {
                AppManager.returnToMain();
                EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_OWNER));
            }
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 删除审核失败凭证
     */
    final void showDeleteDialog() {
        // Confirmation before deleting a rejected transfer. Confirm shows loading and asks the
        // presenter to cancel auditNo; on code "000" showTransferDeleted closes this screen.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.showTitle(false).contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(getString(R.string.confim_delete) + "?")
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .cornerRadius(4.0F).show(R.style.myDialogAnim);
        // Touches outside the dialog do not close it, so only its two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                // Cancel only closes the dialog; nothing is sent to the presenter.
                UIUtils.dismissDialog(dialog);
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                showLoading();
                ((ITransferDetailPresenter) presenter).cancelTransfer(auditNo);
            }
        });
    }

    private void loadDetail() {
        // The loading dialog appears before the request, and the view callbacks that follow decide
        // when it goes away.
        showLoading();
        ((ITransferDetailPresenter) presenter).loadDetail(auditNo);
    }


    /**
     * Type 1 hides the info block with INVISIBLE, which keeps its space in the layout. Type 2
     * shows the submit button, the rejection info and a delete icon in the title bar. Any other
     * type, such as -1, changes nothing.
     */
    private void updateButtonsByType() {
        switch (type) {
            case AUDIT_NOT_ARRIVED:
                infoLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                submitButton.setVisibility(View.VISIBLE);
                // The activity handles the click; onClick sends bt_submit to loadGradeList.
                submitButton.setOnClickListener(this);
                notPassInfoView.setVisibility(View.VISIBLE);
                // The delete icon in the title bar opens the confirmation from showDeleteDialog.
                findTitleHeaderBar().setCustomizedRightView(R.mipmap.delete_icon);
                findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog();
                    }
                });
                break;
        }
    }

    protected ITransferDetailPresenter buildPresenter() {
        return new TransferDetailPresenter(this);
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the field, so hideLoading dismisses the one
        // from the latest call.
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
        // Every error ends the loading; a null or empty message shows no toast.
        hideLoading();
        // TextUtils.isEmpty covers both null and "", so a toast only appears for real text.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // bt_submit starts a resubmission whose grades arrive in showTransferGrades. tv_reload
        // sits inside the error layout inflated by showLoadFailed.
        switch (view.getId()) {
            // The grades come back in showTransferGrades, which dismisses the loading dialog.
            case R.id.bt_submit:
                showLoading();
                ((ITransferDetailPresenter) presenter).loadGradeList();
                break;
            // tv_reload repeats the first request for the same auditNo.
            case R.id.tv_reload:
                showLoading();
                ((ITransferDetailPresenter) presenter).loadDetail(auditNo);
                break;
        }
    }

    @Override
    public void showTransferDetail(TransferDetailBean.DetailData cart) {
        this.detailData = cart;
        // errorView exists only after showLoadFailed inflated it. A successful reload hides it
        // again.
        if (errorView != null) {
            // GONE removes the error layout from the layout pass, so the content shows again after
            // a successful retry.
            errorView.setVisibility(View.GONE);
        }
        // A status outside "0" to "3", or an empty one, leaves statusView with its current text.
        if (!TextUtils.isEmpty(detailData.auditStatus)) {
            switch (detailData.auditStatus) {
                case AUDIT_WAIT + "":
                    statusView.setText(getString(R.string.apply_wait));
                    break;
                case AUDIT_NOT_ARRIVED + "":
                    statusView.setText(getString(R.string.apply_not_arrived));
                    break;
                case AUDIT_PASS + "":
                    statusView.setText(getString(R.string.apply_pass));
                    break;
                case AUDIT_NOT_PASS + "":
                    statusView.setText(getString(R.string.apply_not_pass));
                    break;
            }
        }
        // Empty fields leave the matching views unchanged instead of clearing them.
        if (!TextUtils.isEmpty(detailData.auditNo)) {
            applyIdView.setText(detailData.auditNo);
        }
        if (!TextUtils.isEmpty(detailData.bankName)) {
            // Bank name, amount and date get four leading spaces.
            bankNameView.setText("    " + detailData.bankName);
        }
        if (!TextUtils.isEmpty(detailData.userName)) {
            accountNameView.setText(detailData.userName);
        }
        if (!TextUtils.isEmpty(detailData.amount)) {
            // The amount is followed by the currency string, so "100" becomes "    100" plus that
            // unit.
            moneyView.setText("    " + detailData.amount + getString(R.string.yuan));
        }
        if (!TextUtils.isEmpty(detailData.createDate)) {
            dateView.setText("    " + detailData.createDate);
        }
        if (!TextUtils.isEmpty(detailData.level)) {
            // Level "0" hides the upgrade row, and any other non-empty level is shown as the
            // future level. An empty level leaves both untouched.
            if ("0".equals(detailData.level)) {
                upLevelLayout.setVisibility(View.GONE);
            } else {
                futureLevelView.setText(detailData.level);
            }
        }

        // The controls depend on type and are set up only once a detail has arrived.
        updateButtonsByType();

        // rootLayout is made visible only after every field is filled.
        rootLayout.setVisibility(View.VISIBLE);
    }

    private View reloadView;

    @Override
    public void showLoadFailed() {
        // A ViewStub can only be inflated once, since inflating removes it from its parent. The
        // null check reuses the inflated layout on later failures.
        if (errorView == null) {
            errorView = loadErrorStub.inflate();
            // Returning true consumes touches on the error layout, so they do not reach the
            // content beneath it. The reload child still receives its clicks first.
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            reloadView = errorView.findViewById(R.id.tv_reload);
            reloadView.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransferDeleted(String code) {
        // Only code "000" counts as a successful delete; other codes leave the screen open.
        if ("000".equals(code)) {
            if (position != -1) {
                //传递Position过去
                EventBus.getDefault().post(new UpdateBankCardRechargeList(position));
            }
            finish();
        }
    }

    @Override
    public void showTransferGrades(GradeListData data) {
        // The new screen's extras come from detailData and from the grade data returned here.
        hideLoading();
        Intent intent = new Intent(getContext(), BankcardTransferActivity.class);
        intent.putExtra("money", detailData.amount);
        intent.putExtra("input", true);
        intent.putExtra("tradeNo", detailData.tradeNo);
        intent.putExtra("userName", detailData.userName);
        intent.putExtra("bankName", detailData.bankName);
        intent.putExtra("CurrentLevel", data.level);
        // The grade data is wrapped with PG.createParcelable so the Intent can carry it.
        intent.putExtra("GradeData", PG.createParcelable(data));
        startActivity(intent);
    }
}
