/*
 * Runs one update check off the main thread. It fetches text through the observer, parses it, and
 * dispatches the status to a callback. It then dismisses an optional progress dialog on the main
 * looper. The observer callbacks run on this worker thread, not the UI thread.
 */
package com.torridex.ddop_buyer.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;

public class UpdateThread extends Thread{
	private Context context = null;
	private UpdateObserver observer = null;
	AlertDialog progressDialog = null;
	private String url = null;
	public UpdateThread(Context context, UpdateObserver observer, AlertDialog progressDialog, String url){
		this.context = context;
		this.observer = observer;
		this.progressDialog = progressDialog;
		this.url = url;
	}
	/**
	 * Any exception from stop is caught and logged, so cancelling never throws to the caller.
	 */
	public void cancelUpdate(){
		try{
			if(observer != null){
				observer.stop();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		try{
			// The thread's url is passed as downloadUrl and the observer's server URL as
			// versionUrl.
			String result = observer.downloadApk(context, url, observer.getServerUrl());
			CheckResult checkResult = observer.parseResult(result);
			// RESULT_NONE and RESULT_UPDATE both reach onResult, which must read the status to
			// tell them apart. Every other code, including RESULT_FORCE_UPDATE and
			// RESULT_PARSE_ERROR, goes to onError.
			switch (checkResult.getStatus()) {
			case UpdateObserver.RESULT_NONE:
			case UpdateObserver.RESULT_UPDATE:
				observer.onResult(context, checkResult);
				break;
			case UpdateObserver.RESULT_CANCEL:
				observer.onCancel(context);
				break;
			default:
				observer.onError(context, checkResult.getStatus());
				break;
			}
		}catch (IOException e) {
			observer.onError(context, UpdateObserver.RESULT_NETWORK_ERROR);
			e.printStackTrace();
		}catch(Exception e){
			observer.onError(context, UpdateObserver.RESULT_ERROR);
			e.printStackTrace();
		}
		// Dismissal happens after success or failure alike. It is posted because the dialog must
		// be touched on the main thread.
		if(progressDialog != null){
			// dismiss the dialog on the main thread
			new Handler(context.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					try {
						// Checked again inside the posted task, since the dialog may already be
						// closed by the time it runs.
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
							progressDialog = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	

}
