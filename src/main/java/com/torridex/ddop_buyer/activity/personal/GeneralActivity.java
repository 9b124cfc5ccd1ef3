/*
 * Settings screen with a clear-cache row and a version row. onCreate binds the views, shows the
 * app's version name and wires both rows' clicks. Clearing first asks for confirmation in a
 * NormalDialog. Its right button starts ClearCacheThread, which reads the login values, deletes
 * three cache locations, then posts RestoreLoginRunnable to the UI thread to write those values
 * back and show a toast. The version row runs an UpdateUtils check, whose "APPVersionApi" result
 * updates the mention text; onDestroy releases the UpdateUtils instance.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.upgrade.UpdateUtils;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.DataCleanManager;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能：通用
 */
public class GeneralActivity extends BaseActivity implements HttpListener {
	@Bind(R.id.piv_clear_cache)
	PersonalItemView mClearCache;
	@Bind(R.id.rl_version)
	RelativeLayout mVersion;
	@Bind(R.id.ect_version_mention)
	TextView mVersionMention;
	@Bind(R.id.tv_des)
	TextView mVersionName;
	private UpdateUtils updateUtils;
	NormalDialog clearCacheDialog;


	// ///////////////////////////////////////////////////////////////////////////
	// 覆盖的父类方法
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.general));
		setContentView(R.layout.activity_general);

		ButterKnife.bind(this);

		// bindListeners only wires the clear-cache row's click listener.
		bindListeners();

		// The version name comes from the application object and is shown as-is.
		String versionName = ZJSJApplication.getInstance().getVersionName();
		mVersionName.setText(versionName);

		// 版本更新
		mVersion.setOnClickListener(this);
	}

	@Override
	protected Presenter createPresenter() {
		// No presenter is used on this screen.
		return null;
	}

	private void bindListeners() {
		mClearCache.setOnClickListener(this);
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
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 其他方法
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 清除缓存
			case R.id.piv_clear_cache:
				// Each tap builds a new dialog and stores it in clearCacheDialog. The button
				// listeners read that field when clicked, so they dismiss the latest dialog.
				clearCacheDialog = new NormalDialog(this);
				clearCacheDialog.showTitle(false)
						.contentGravity(Gravity.CENTER)
						.contentTextColor(ZJSJApplication
								.getInstance()
								.getResources()
								.getColor(R.color.font_main_color))
						.content(ZJSJApplication.getInstance().getString(R.string.delete_cache))
						.btnTextColor(ZJSJApplication.getInstance().getResources().getColor(
								R.color.font_blue),
								ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
						.btnText(getString(R.string.cancel), getString(R.string.confirm))
						.cornerRadius(4f)
						.show(R.style.myDialogAnim);
				// Touching outside does not close the dialog, so only its two buttons close it.
				clearCacheDialog.setCanceledOnTouchOutside(false);
				clearCacheDialog.setOnBtnLeftClickL(new CancelClearCacheListener(this));
				clearCacheDialog.setOnBtnRightClickL(new ConfirmClearCacheListener(this));
				break;
			// 版本更新
			case R.id.rl_version:
				checkForUpdate();
				break;
		}
	}


	private void checkForUpdate() {
		// The instance is kept in the field so onDestroy can release it.
		updateUtils = new UpdateUtils(this, null, true, null);
		updateUtils.checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// updateUtils stays null unless the version row was tapped.
		if (updateUtils != null) {
			updateUtils.release();
		}
	}

	/**
	 * 清理缓存
	 */
	final void clearCache() {
		// The deletion runs on its own thread so the UI thread is not blocked while files are
		// removed.
		new ClearCacheThread(this).start();
	}


	// ///////////////////////////////////////////////////////////////////////////
	// 网络请求回调
	// ///////////////////////////////////////////////////////////////////////////


	@Override
	public void onSuccess(String tag, String json, int request) {
		switch (tag) {
			case "APPVersionApi":
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.optString("code");

					// Only the code "000" takes the update branch. A missing code or any other
					// value shows the already-newest text.
					if (!TextUtils.isEmpty(code) && TextUtils.equals("000", code)) {
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							String  version = data.optString("version");

							// The mention text is the last-version label followed directly by the
							// version string, with no separator added.
							mVersionMention.setText(ZJSJApplication.getInstance().getString(R.string.last_version) + version);
							data.optString("downUrl");
							mVersion.setOnClickListener(this);
						}else {
							// A success code without a data object is treated as having no newer
							// version.
							mVersionMention.setText(getString(R.string.already_new_version));
						}
					} else {
						mVersionMention.setText(getString(R.string.already_new_version));
					}
				} catch (JSONException e) {
					// A response that is not valid JSON also falls back to the already-newest
					// text.
					e.printStackTrace();
					mVersionMention.setText(getString(R.string.already_new_version));
				}
				break;
		}
	}

	@Override
	public void onFailure(String tag, String errMsg, int request) {

	}


	static class CancelClearCacheListener implements OnBtnLeftClickL {
		final GeneralActivity activity;

		CancelClearCacheListener(GeneralActivity host) {
			super();
			activity = host;
		}

		@Override
		public void onBtnLeftClick() {
			// The cancel button only closes the dialog.
			activity.clearCacheDialog.dismiss();
		}
	}

	static class ConfirmClearCacheListener implements OnBtnRightClickL {
		final GeneralActivity activity;

		ConfirmClearCacheListener(GeneralActivity host) {
			super();
			activity = host;
		}

		@Override
		public void onBtnRightClick() {
			// The dialog closes first, then the background clean starts.
			activity.clearCacheDialog.dismiss();
			activity.clearCache();
		}
	}

	static class ClearCacheThread extends Thread {
		final GeneralActivity activity;

		ClearCacheThread(GeneralActivity host) {
			super();
			activity = host;
		}

		@Override
		public void run() {
			// The cache is opened with the application context, so it does not depend on this
			// activity's lifetime.
			ACache aCache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());
			// Phone, password and the session (token and cached user, which ACache keeps under the
			// cache directory) are read before anything is deleted so they can be restored afterwards.
			String phone = ZJSJApplication.getInstance().getPhone();
			String password = ZJSJApplication.getInstance().getUserPassword();
			String tokenId = ZJSJApplication.getInstance().getTokenId();
			String userInfo = aCache.getAsString("UserInfo");
			// The three locations deleted are the image loader's disk cache directory, the
			// activity's cache directory and the app directory from Constants. Each clean finishes
			// before the next one starts.
			DataCleanManager.clean(ImageLoader.getInstance().getDiskCache().getDirectory());
			DataCleanManager.clean(activity.getCacheDir());
			DataCleanManager.clean(Constants.APP_DIR);

			// The toast and the write-back are posted to the UI thread, and run only after all
			// three cleans above have returned.
			activity.runOnUiThread(new RestoreLoginRunnable(this, aCache,phone,password,tokenId,userInfo));
		}

		/**
		 * Carries the values read before deletion to the UI thread; outer gives access to the
		 * activity for the toast.
		 */
		static class RestoreLoginRunnable implements Runnable {
			final ClearCacheThread outer;
			final ACache cache;
			final String phone;
			final String password;
			final String tokenId;
			final String userInfo;

			RestoreLoginRunnable(ClearCacheThread outerThread, ACache aCache, String phoneNumber, String userPassword, String token, String user) {
				outer = outerThread;
				cache = aCache;
				phone = phoneNumber;
				password = userPassword;
				tokenId = token;
				userInfo = user;
			}

			@Override
			public void run() {
				// Runs on the UI thread after the clean. It writes back the phone, password and session
				// read beforehand so they survive the deletion.
				outer.activity.showShortToast("清除成功");
				// The keys written are "phone", "UserPassword", "tokenId" and "UserInfo", and each
				// gets the value read before the clean.
				cache.put("phone", phone);
				cache.put("UserPassword", password);
				cache.put("tokenId", tokenId);
				cache.put("UserInfo", userInfo);
			}
		}
	}
}
