/*
 * Sets up and sends a version check. checkUpdate builds the request parameters, creates a
 * ClientCheckObserver, attaches it through UpdateAppHttpListener, shows the wait dialog and sends
 * the request with HttpManager. The observer is held both by the instance and by a static slot, so
 * it outlives a caller that drops this object; release clears both. Static helpers install a
 * downloaded apk and end the app.
 */
package com.torridex.ddop_buyer.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.APPVersionApi;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.http.listener.UpdateAppHttpListener;

import java.io.File;

/**
 * 版本更新：向服务器发版本检查（APPVersionApi），结果交给 ClientCheckObserver 处理。
 */
public class UpdateUtils {

    private Context context;
    private String savePath;
    private boolean showMessage;
    private String apkFileName;
    /**
     * UpdateAppHttpListener holds the observer only weakly, so it is kept here until release.
     */
    private HttpUpdateObserver observer;
    /**
     * The latest check's observer, kept until release or the next check for a caller that drops
     * this object once the check is sent (LoginActivity does), so that its answer is not collected.
     */
    private static HttpUpdateObserver latest;

    public UpdateUtils(Context context) {
        this(context, null, false, null);
    }

    /**
     * @param savePath    where a forced update saves the apk; null for the download folder
     * @param showMessage whether "already the newest version" and check errors are shown
     * @param apkFileName the apk's file name; null for {@link #getApkName()}
     */
    public UpdateUtils(Context context, String savePath, boolean showMessage, String apkFileName) {
        this.context = context;
        // The file name is settled first because the default savePath is built from it, as the
        // download folder, a separator and the name.
        this.apkFileName = apkFileName != null ? apkFileName : getApkName();
        this.savePath = savePath != null ? savePath
                : DownloadManager.getInstance().getConfig().getDownloadPath() + File.separator + this.apkFileName;
        this.showMessage = showMessage;
    }

    public void checkUpdate() {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("userType", "2");
        params.put("systemType", "2");
        APPVersionApi api = new APPVersionApi(context, params, null);
        // getVersionCode returns text, so a non-numeric value throws NumberFormatException here,
        // before any request is sent.
        int appNo = Integer.parseInt(ZJSJApplication.getInstance().getVersionCode());
        observer = new ClientCheckObserver(context, api.getUrl(), appNo, savePath, apkFileName, showMessage);
        // This replaces an earlier check's observer in the static slot, so only the newest one is
        // held.
        latest = observer;
        api.listener = new UpdateAppHttpListener(observer, context);
        // showDialog defaults to true, so the wait dialog shows unless the observer turns it off.
        if (observer.showDialog) {
            observer.createDialog(context).show();
        }
        // The send happens after the dialog is shown, so onResult, onError or onCancel always find
        // a dialog to dismiss.
        HttpManager.getInstance().send(api);
    }

    public void release() {
        // The static slot is cleared only when it still holds this instance's observer, so
        // releasing an older UpdateUtils leaves a newer check alive.
        if (latest == observer) {
            latest = null;
        }
        observer = null;
        context = null;
    }

    public static String getApkName() {
        return UpdateConfig.apkFileName;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the calling activity and ends the process.
     */
    public static void exitApp(Context context) {
        // finish runs only when the context is an activity, but the process is killed in every
        // case.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
