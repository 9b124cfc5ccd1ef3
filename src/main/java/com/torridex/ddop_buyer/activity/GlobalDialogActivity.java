/*
 * Presents a single TipDialog over an otherwise bare screen, with the dialog type chosen by the
 * int stored under EXTRA_INTENT_TYPE. A login error gets a re-login button that clears the account
 * and finishes the tracked activities. An exit prompt gets a button that cancels the user's
 * matching download tasks and posts ExitAppToLoginEvent. The sticky type waits for an UpgradeEvent
 * from EventBus and turns the dialog into a forced-update prompt. Each button listener holds the
 * activity and uses its shared tipDialog field to dismiss the dialog first.
 */
package com.torridex.ddop_buyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.ExitAppToLoginEvent;
import com.torridex.ddop_buyer.event.UpgradeEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.upgrade.ForceUpdateTask;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;

import de.greenrobot.event.EventBus;

/**
 * 全局的dialog
 */
public class GlobalDialogActivity extends BaseActivity {


    /**
     * Values for EXTRA_INTENT_TYPE, each matched by one case of the switch in onCreate.
     */
    public static final int TYPE_LOGIN_ERROR = 1;

    /*粘性*/
    public static final int TYPE_STICKY = 2;

    public static final int TYPE_EXIT = 3;

    public static final String EXTRA_INTENT_TYPE = "intent";

    /**
     * Default for a missing extra; with this value onCreate builds no dialog, and the screen shows
     * only its layout.
     */
    public static final int NO_DIALOG = -1;

    /**
     * Created only when the type is not NO_DIALOG, so otherwise it stays null; the listeners and
     * onEventMainThread dereference it.
     */
    TipDialog tipDialog;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ButterKnife.bind(this);
        // The header bar is hidden so that only the dialog is visible.
        findTitleHeaderBar().setVisibility(View.GONE);
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_INTENT_TYPE, NO_DIALOG);
        if (type != NO_DIALOG) {
            tipDialog = new TipDialog(this);
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
                tipDialog.show();
            } else {
                tipDialog.show();
            }
            // Outside taps never close the dialog, and each of the three handled types also calls
            // setCancelable(false), which leaves the dialog's button as the way out.
            tipDialog.setCanceledOnTouchOutside(false);
            switch (type) {
                case TYPE_LOGIN_ERROR:
                    final String errorMessage =intent.getStringExtra("errorMessage");
                    tipDialog.setTitleText(getString(R.string.mention));
                    // A blank or missing errorMessage extra falls back to the generic
                    // login_mention text.
                    if(!TextUtils.isEmpty(errorMessage)){
                        tipDialog.setMessageText(errorMessage);
                    }else {
                        tipDialog.setMessageText(getString(R.string.login_mention));
                    }
                    tipDialog.showSingleButton();
                    tipDialog.setCancelable(false);
                    tipDialog.setPositiveButton(getString(R.string.login), new ReLoginClickListener(this));
                    break;
                case TYPE_STICKY:
                    tipDialog.setCancelable(false);
                    // No text is set here: registerSticky hands the latest sticky UpgradeEvent,
                    // and any later one, to onEventMainThread, which fills in the dialog.
                    eventBus.registerSticky(this);
                    break;
                case TYPE_EXIT:
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("content");
                    // Title and message are applied only when content is non-empty, and a missing
                    // title then defaults to the mention string; with empty content, no text is
                    // set on the dialog here.
                    if (!TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(title)) {
                            title = getString(R.string.mention);
                        }
                        tipDialog.setTitleText(title);
                        tipDialog.setMessageText(message);
                    }
                    tipDialog.showSingleButton();
                    tipDialog.setCancelable(false);
                    tipDialog.setPositiveButton(getString(R.string.exit), new ExitClickListener(this));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister runs for every type, including the types that never registered with the bus.
        UIUtils.dismissDialog(tipDialog);
        eventBus.unregister(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Runs on the main thread for each UpgradeEvent delivered after the sticky registration. The
     * message is upgrade_mention formatted with the result's version, and the button starts the
     * forced update for this same event.
     */
    public void onEventMainThread(UpgradeEvent event) {
        tipDialog.setTitleText(ZJSJApplication.getInstance().getString(R.string.mention));
        tipDialog.setMessageText(ZJSJApplication.getInstance().getString(R.string.upgrade_mention, event.getResult().getVersion()));
        tipDialog.showSingleButton();
        tipDialog.setPositiveButton(ZJSJApplication.getInstance().getString(R.string.iknow), new ForceUpdateClickListener(this, event));
    }


    static class ReLoginClickListener implements View.OnClickListener {
        final GlobalDialogActivity activity;

        ReLoginClickListener(GlobalDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // LoginActivity is started before the account is cleared and before AppManager
            // finishes all tracked activities.
            activity.tipDialog.dismiss();
            Intent intent = new Intent(ZJSJApplication.getInstance().getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            AccountUtils.clearUser();
            AppManager.finishAllActivity();
        }
    }

    static class ExitClickListener implements View.OnClickListener {
        final GlobalDialogActivity activity;

        ExitClickListener( GlobalDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.tipDialog.dismiss();
            // Selects the current user's download tasks whose _type is 0 and whose _status is at
            // most 2; the three selection args fill the placeholders in order, and cancel is
            // called on each task found.
            String userId = ZJSJApplication.getInstance().getUserBean().getUsername();
            for (DownloadTask task : DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance())
                    .queryList(null,
                    "_username= ? AND _type= ? AND _status <= ?",
                    new String[]{userId,String.valueOf(0), String.valueOf(2)},
                    null, null, null)){ //下载任务表
                DownloadManager.getInstance().cancel(task,null);
            }
            // Posted only after cancel has been called for every matched task.
            EventBus.getDefault().post(new ExitAppToLoginEvent());
        }
    }

    static class ForceUpdateClickListener implements View.OnClickListener {
        final GlobalDialogActivity activity;
        final UpgradeEvent event;

        ForceUpdateClickListener(GlobalDialogActivity activity, UpgradeEvent event) {
            this.activity = activity;
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            // The download URL from the upgrade result and the event's message are handed to
            // ForceUpdateTask in that order.
            activity.tipDialog.dismiss();
            String url = event.getMessage();
            new ForceUpdateTask(activity.getContext()).execute(event.getResult().getDownUrl(), url);
        }
    }
}
