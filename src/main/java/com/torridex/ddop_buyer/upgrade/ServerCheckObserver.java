/*
 * Turns the text returned by an update check into a CheckResult. The literal "cancel" becomes a
 * cancel status. JSON whose "update" flag is true becomes an update status carrying version,
 * notes, enforce flag, download URL and size. Any other JSON means no update, and text that is not
 * JSON is a parse error. The download callbacks do nothing, so this observer only reports the
 * check result.
 */
package com.torridex.ddop_buyer.upgrade;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.downloader.DownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerCheckObserver extends HttpUpdateObserver{



	public ServerCheckObserver(Context context, String url, int mode, String savePath, String apkFileName, boolean isShow) {
		super(context, url, mode, savePath, apkFileName, isShow);
	}

	@Override
	public CheckResult parseResult(String result) {
		CheckResult checkResult = new CheckResult();
		if("cancel".equals(result)){
			checkResult.setStatus(UpdateObserver.RESULT_CANCEL);
		}else {
			try {
				JSONObject response = new JSONObject(result);
				// A missing or false "update" flag counts as no update.
				if(response.optBoolean("update", false)){
					checkResult.setStatus(UpdateObserver.RESULT_UPDATE);
					// Each missing field falls back to its default; for example, an absent
					// versionCode yields 0 and an absent downUrl yields an empty string.
					checkResult.setVersionNo(response.optInt("versionCode", 0));
					checkResult.setVersion(response.optString("version", "？？？"));
					checkResult.setVersionInfo(response.optString("versionInfo", ZJSJApplication.getInstance().getString(R.string.no_version_info)));
					checkResult.setEnforceFlag(response.optString("enforceFlag", "0"));
					checkResult.setDownUrl(response.optString("downUrl",""));
					checkResult.setTarSize(response.optInt("tarSize", 0));
				}else{
					checkResult.setStatus(UpdateObserver.RESULT_NONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Non-JSON text such as an HTML page lands here, and UpdateThread passes this
				// status to onError.
				checkResult.setStatus(UpdateObserver.RESULT_PARSE_ERROR);
			}
		}
		return checkResult;
	}

	@Override
	public void onDownloadStart(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadProgress(DownloadTask downloadTask, long progress, long total) {

	}

	@Override
	public void onDownloadPause(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadSuccess(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadCancel(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadError(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadResume(DownloadTask downloadTask) {

	}

	@Override
	public void onDownloadDeleted(DownloadTask downloadTask) {

	}
}
