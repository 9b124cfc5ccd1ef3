package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.utils.ACache;

class GeneralActivity$3$1 implements Runnable {
	final GeneralActivity$3 outer;
	final ACache cache;
	final String phone;
	final String password;
	final String tokenId;
	final String userInfo;

	GeneralActivity$3$1(GeneralActivity$3 outerThread, ACache aCache, String phoneNumber, String userPassword, String token, String user) {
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
		cache.put("phone", phone);
		cache.put("UserPassword", password);
		cache.put("tokenId", tokenId);
		cache.put("UserInfo", userInfo);
	}
}
