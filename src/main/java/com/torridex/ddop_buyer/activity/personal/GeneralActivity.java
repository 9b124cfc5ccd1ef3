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

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.upgrade.UpdateUtils;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;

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

		// clearCart only wires the clear-cache row's click listener.
		clearCart();

		// Shows the installed version name taken from the application object.
		String versionName = ZJSJApplication.getInstance().getVersionName();
		mVersionName.setText(versionName);

		// 版本更新
		mVersion.setOnClickListener(this);
	}

	@Override
	protected Presenter createPresenter() {
		// No presenter here; network results come back through the HttpListener callbacks instead.
		return null;
	}

	private void clearCart() {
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
				// A new dialog is built on every tap. The left button cancels, the right button
				// starts the cache clean, and touching outside does not close it.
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
				clearCacheDialog.setCanceledOnTouchOutside(false);
				clearCacheDialog.setOnBtnLeftClickL(new GeneralActivity$1(this));
				clearCacheDialog.setOnBtnRightClickL(new GeneralActivity$2(this));
				break;
			// 版本更新
			case R.id.rl_version:
				// Starts an update check. The UpdateUtils instance is kept so onDestroy can
				// release it.
				showEmptyCart();
				break;
		}
	}


	private void showEmptyCart() {
		updateUtils = new UpdateUtils(this, null, true, null);
		updateUtils.checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stays null until the version row has been tapped once.
		if (updateUtils != null) {
			updateUtils.release();
		}
	}

	/**
	 * 清理缓存
	 */
	final void refreshCart() {
		// The clean runs on a background thread so file deletion does not block the UI thread.
		new GeneralActivity$3(this).start();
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
					// Only code "000" with a data object shows the latest-version text. A missing
					// data object, any other code or unparsable JSON all show the already-newest
					// text.
					String code = jsonObject.optString("code");

					if (!TextUtils.isEmpty(code) && TextUtils.equals("000", code)) {
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							String  version = data.optString("version");

							mVersionMention.setText(ZJSJApplication.getInstance().getString(R.string.last_version) + version);
							data.optString("downUrl");
							mVersion.setOnClickListener(this);
						}else {
							mVersionMention.setText(getString(R.string.already_new_version));
						}
					} else {
						mVersionMention.setText(getString(R.string.already_new_version));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mVersionMention.setText(getString(R.string.already_new_version));
				}
				break;
		}
	}

	@Override
	public void onFailure(String tag, String errMsg, int request) {

	}


}
