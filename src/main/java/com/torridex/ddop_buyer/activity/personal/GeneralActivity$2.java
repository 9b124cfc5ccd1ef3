package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

class GeneralActivity$2 implements OnBtnRightClickL {
	final GeneralActivity activity;

	GeneralActivity$2(GeneralActivity host) {
		super();
		activity = host;
	}

	@Override
	public void onBtnRightClick() {
		// Right button confirms: close the dialog, then start the background clean.
		activity.clearCacheDialog.dismiss();
		activity.refreshCart();
	}
}
