package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;

class GeneralActivity$1 implements OnBtnLeftClickL {
	final GeneralActivity activity;

	GeneralActivity$1(GeneralActivity host) {
		super();
		activity = host;
	}

	@Override
	public void onBtnLeftClick() {
		// Left button only closes the dialog, and nothing is deleted.
		activity.clearCacheDialog.dismiss();
	}
}
