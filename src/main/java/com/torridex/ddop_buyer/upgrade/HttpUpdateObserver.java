/*
 * Handles the outcome of a version check: the wait dialog, the choice between a forced and an
 * optional update, and the optional apk download. UpdateUtils shows createDialog before sending
 * the check, and onResult, onError and onCancel each dismiss it first. The dialog field lives from
 * createDialog until one of those callbacks runs. The task field lives from the user's
 * confirmation in the update dialog until stop cancels it.
 */
package com.torridex.ddop_buyer.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.downloader.MD5DownloadTaskIDCreator;
import com.torridex.ddop_buyer.event.UpgradeEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 版本检查的观察者：子类解析服务器的检查结果并处理新版 apk 的下载回调。
 * A forced update goes to GlobalDialogActivity as a sticky UpgradeEvent whose message is the apk
 * save path; any other update is offered in a dialog and downloaded through DownloadManager with
 * this observer as the task's listener.
 */
public abstract class HttpUpdateObserver implements UpdateObserver, DownloadListener {

    /**
     * Kept for subclasses; the callbacks receive their own context as an argument.
     */
    protected Context context;
    /**
     * 当前应用的 versionCode
     */
    protected int appNo;
    /**
     * 检查时是否显示 createDialog 的等待框
     */
    protected boolean showDialog = true;

    /**
     * The check URL that getServerUrl returns.
     */
    private String url;
    /**
     * Goes into the sticky UpgradeEvent for a forced update only. The optional download uses
     * apkFileName as the task name instead.
     */
    private String savePath;
    private String apkFileName;
    /**
     * 没有新版本或检查出错时是否提示用户
     */
    private boolean showMessage;
    /**
     * The wait dialog from createDialog, or null once it has been dismissed.
     */
    private AlertDialog dialog;
    /**
     * The optional download, kept so stop can cancel it. It is null until the user confirms an
     * update.
     */
    private DownloadTask task;

    public HttpUpdateObserver(Context context, String url, int appNo, String savePath, String apkFileName, boolean showMessage) {
        this.context = context;
        this.url = url;
        this.appNo = appNo;
        this.savePath = savePath;
        this.apkFileName = apkFileName;
        this.showMessage = showMessage;
    }

    @Override
    public String getServerUrl() {
        return url;
    }

    @Override
    public void onResult(final Context context, final CheckResult result) {
        dismissDialog();
        // Any status other than RESULT_UPDATE is treated as no new version.
        if (result.getStatus() == RESULT_UPDATE) {
            // isForceUpdate receives the installed versionCode, so whether an update is forced
            // depends on this build.
            if (result.isForceUpdate(appNo)) {
                // The event is posted sticky before the activity starts, so GlobalDialogActivity
                // can still pick it up after it subscribes.
                EventBus.getDefault().postSticky(new UpgradeEvent(result, savePath));
                Intent intent = new Intent(context, GlobalDialogActivity.class);
                intent.putExtra(GlobalDialogActivity.EXTRA_INTENT_TYPE, GlobalDialogActivity.TYPE_STICKY);
                // NEW_TASK lets the activity start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.update_alert_title)
                        .setMessage(context.getString(R.string.upgrade_mention, result.getVersion()))
                        .setPositiveButton(R.string.update_alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The download runs only from the positive button; cancel just
                                // closes the dialog.
                                startDownload(result);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        } else if (showMessage) {
            Toast.makeText(context, R.string.already_new_version, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查时的等待框
     */
    @Override
    public AlertDialog createDialog(Context context) {
        // ProgressDialog is an AlertDialog subclass. It is not cancelable, so it closes only
        // through dismissDialog in onResult, onError or onCancel.
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onError(Context context, int error) {
        dismissDialog();
        if (showMessage) {
            // Only RESULT_NETWORK_ERROR gets the network message; every other code is reported as
            // a parse error.
            Toast.makeText(context, error == RESULT_NETWORK_ERROR ? R.string.net_error : R.string.parse_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(Context context) {
        dismissDialog();
    }

    /**
     * Fetches the check reply from versionUrl; the text is what parseResult reads.
     */
    @Override
    public String downloadApk(Context context, String downloadUrl, String versionUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(versionUrl).openConnection();
        try {
            // Reads the whole body into memory in 4 KB chunks and decodes it as UTF-8.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Cancels the apk download started from the update dialog, if any.
     */
    @Override
    public void stop() {
        // There is nothing to cancel when the user never confirmed an optional update.
        if (task != null) {
            DownloadManager.getInstance().cancel(task, this);
        }
    }

    private void startDownload(CheckResult result) {
        task = new DownloadTask();
        task.setUrl(result.getDownUrl());
        // createId receives the task after its url is set.
        task.setId(new MD5DownloadTaskIDCreator().createId(task));
        task.setName(apkFileName);
        // Not a picture package, so the picture lists leave it out.
        task.setType(1);
        // This observer is the task's DownloadListener, so the download callbacks arrive at the
        // subclass.
        DownloadManager.getInstance().addTask(task, this);
    }

    private void dismissDialog() {
        // This can be called when no dialog exists or it is already dismissed, and the field is
        // cleared either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
