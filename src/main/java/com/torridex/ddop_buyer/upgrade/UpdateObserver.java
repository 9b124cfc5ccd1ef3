/*
 * Contract that UpdateThread drives: downloadApk fetches raw text, parseResult turns it into a
 * status, and the thread routes that status to onResult, onCancel or onError.
 */
package com.torridex.ddop_buyer.upgrade;

import android.app.AlertDialog;
import android.content.Context;

import java.io.IOException;

public interface UpdateObserver {
	
	public static final int RESULT_NONE = 0;			//无更新
	public static final int RESULT_UPDATE = 1;			//有更新
	public static final int RESULT_FORCE_UPDATE = 2;
	public static final int RESULT_CANCEL = 3;			//更新被取消

	/**
	 * Negative codes are failures; UpdateThread sends -1 for unexpected exceptions and -2 for an
	 * IOException.
	 */
	public static final int RESULT_ERROR = -1;
	public static final int RESULT_NETWORK_ERROR = -2;
	public static final int RESULT_PARSE_ERROR = -3;
	
	public String getServerUrl();
	public CheckResult parseResult(String result);
	public void onResult(Context context, CheckResult result);
	public AlertDialog createDialog(Context context);
	public void onError(Context context, int error);
	public void onCancel(Context context);
	/**
	 * The returned string is the raw text handed to parseResult; a thrown IOException is reported
	 * as RESULT_NETWORK_ERROR.
	 */
	public String downloadApk(Context context, String downloadUrl, String versionUrl) throws IOException;
	public void stop();
}
