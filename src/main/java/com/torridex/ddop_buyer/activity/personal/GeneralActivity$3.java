package com.torridex.ddop_buyer.activity.personal;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.DataCleanManager;

class GeneralActivity$3 extends Thread {
	final GeneralActivity activity;

	GeneralActivity$3(GeneralActivity host) {
		super();
		activity = host;
	}

	@Override
	public void run() {
		ACache aCache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());
		// Phone, password and the session (token and cached user, which ACache keeps under the
		// cache directory) are read before anything is deleted so they can be restored afterwards.
		String phone = ZJSJApplication.getInstance().getPhone();
		String password = ZJSJApplication.getInstance().getUserPassword();
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		String userInfo = aCache.getAsString("UserInfo");
		// Three locations are cleared in turn: the image loader's disk cache, the app cache
		// directory and Constants.APP_DIR.
		DataCleanManager.clean(ImageLoader.getInstance().getDiskCache().getDirectory());
		DataCleanManager.clean(activity.getCacheDir());
		DataCleanManager.clean(Constants.APP_DIR);

		// The toast and the ACache writes go through runOnUiThread because this method runs on the
		// worker thread.
		activity.runOnUiThread(new GeneralActivity$3$1(this, aCache,phone,password,tokenId,userInfo));
	}
}
