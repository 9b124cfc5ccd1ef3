package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.utils.ACache;

class GeneralActivity$3$1 implements Runnable {
	final GeneralActivity$3 outer;
	final ACache cache;
	final String phone;
	final String password;

	GeneralActivity$3$1(GeneralActivity$3 outerThread, ACache aCache, String phoneNumber, String userPassword) {
		outer = outerThread;
		cache = aCache;
		phone = phoneNumber;
		password = userPassword;
	}

	@Override
	public void run() {
		// Runs on the UI thread after the clean. It writes back the phone and password read
		// beforehand so they survive the deletion.
		outer.activity.showShortToast("清除成功");
		cache.put("phone", phone);
		cache.put("UserPassword", password);
	}
}
