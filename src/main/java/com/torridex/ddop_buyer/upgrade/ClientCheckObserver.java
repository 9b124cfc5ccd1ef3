/*
 * Parses the server's version-check reply into a CheckResult and, while a download runs, mirrors
 * its progress in an ongoing status-bar notification before installing the finished APK.
 * onDownloadStart must come first, because it builds the notification, RemoteViews and
 * NotificationManager that onDownloadProgress updates. Every notify call uses the same layout id,
 * so each update replaces a single entry. On success the saved file is installed and the app's
 * notifications are cleared; on deletion the saved file is removed.
 */
package com.torridex.ddop_buyer.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientCheckObserver extends HttpUpdateObserver {

	public ClientCheckObserver(Context context, String url, int appNo, String checkJson, String action,boolean showMessage) {
		super(context, url, appNo, checkJson, action, showMessage);
		// Runs after the superclass constructor, so it overrides whatever showDialog value that
		// constructor set.
		showDialog = false;
	}


	@Override
	public CheckResult parseResult(String json) {
		CheckResult result = new CheckResult();
		// The literal reply "cancel" skips JSON parsing and yields status 3.
		if ("cancel".equals(json)) {
			result.setStatus(3);
		} else {
			try {
				JSONObject object1 = new JSONObject(json);
				JSONObject object = object1.optJSONObject("data");
				// Without a data object the result stays a no-update, status 0.
				if (object != null) {
					result.setVersionNo(object.optInt("versionNo", 0));
					// Marks an update only when the installed appNo is below the server's
					// versionNo: appNo 5 against versionNo 6 gives status 1. A missing versionNo
					// reads as 0, so any non-negative appNo gives status 0. The detail fields are
					// filled only in this branch and otherwise keep their CheckResult defaults.
					if (appNo < result.getVersionNo()) {
						//需要更新
						result.setStatus(1);
						// Each field has a fallback: placeholder text, the no_version_info string,
						// enforceFlag "0" (so a missing flag means not forced), an empty URL and a
						// size of 0.
						result.setVersion(object.optString("version" , "？？？"));
						result.setVersionInfo(object.optString("versionInfo", ZJSJApplication.getInstance().getString(R.string.no_version_info)));
						result.setEnforceFlag(object.optString("enforceFlag", "0"));
						result.setDownUrl(object.optString("downUrl", ""));
						result.setTarSize(object.optLong("tarSize", 0));
					} else {
						//不需要更新
						result.setStatus(0);
					}
				} else {
					result.setStatus(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported as status -3 instead of being thrown to the caller.
				result.setStatus(-3);
			}
		}
		return result;
	}

	@Override
	public void onDownloadStart(DownloadTask task){
		LogUtil.info("APP", "Start");
		showProgressNotification();
	}

	@Override
	public void onDownloadProgress(DownloadTask task, long current, long kb){
		LogUtil.info("APP", kb + "kb");
		// Multiplies in long before dividing so the integer percentage is exact: 512000 of 2048000
		// bytes gives 25. The bar maximum of 100 set in showProgressNotification matches this
		// scale.
		int progress = (int) (task.getFinishedSize() * 100L / task.getTotalSize());
		remoteViews.setTextViewText(R.id.progress_txt, progress + "%");
		remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
		// Reassigning contentView and notifying with the same id redraws the existing notification
		// instead of posting a new one.
		notification.contentView = remoteViews;
		notificationManager.notify(R.layout.layout_upgrade_notification, notification);
	}

	@Override
	public void onDownloadPause(DownloadTask task){
	}

	@Override
	public void onDownloadResume(DownloadTask task){
	}

	@Override
	public void onDownloadSuccess(DownloadTask task){
		LogUtil.info("APP", "success");
		// Installs from the task's save path; cancelAll then removes the progress notification
		// along with any other notification this app has posted.
		String path = task.getSavePath();
		File file = new File(path);
		UpdateUtils.installApk(context, file);
		notificationManager.cancelAll();
	}

	@Override
	public void onDownloadError(DownloadTask task){
		LogUtil.info("APP", "failed");
	}

	@Override
	public void onDownloadDeleted(DownloadTask task){
		LogUtil.info("APP", "failed");
		// Removes the saved file if present; any exception is only printed, so this callback never
		// throws.
		try {
			String path = task.getSavePath();
			File file = new File(path);
			if (file.exists()) {
				FileHelper.deleteFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadCancel(DownloadTask task){

	}

    /**
     * 通知
     */
    private Notification notification;

    /**
     * remoteLayout Remote布局
     */
    private RemoteViews remoteViews;

    /**
     * 消息管理
     */
    private NotificationManager notificationManager;

    /**
     * Description:显示下载模式显示通知栏
     *
     */
    public void showProgressNotification() {
        // Builds the notification here, so notification, remoteViews and notificationManager stay
        // null until this method runs.
        notification = new Notification(R.mipmap.logo,
                                        context.getString(R.string.app_name) + context.getString(R.string.downloading),
                                        System.currentTimeMillis());
        // FLAG_ONGOING_EVENT keeps the entry ongoing, so the user cannot swipe it away during the
        // download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_upgrade_notification);
        remoteViews.setTextViewText(R.id.app_name, context.getString(R.string.app_name) + context.getString(R.string.downloading));
        remoteViews.setTextViewText(R.id.progress_txt, "0%");
        // Starts the bar at 0 of 100, the same scale onDownloadProgress writes.
        remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);

        notification.contentView = remoteViews;
        // The manager is fetched only here, so onDownloadProgress and onDownloadSuccess depend on
        // this method having run first.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.layout_upgrade_notification, notification);
    }
}
