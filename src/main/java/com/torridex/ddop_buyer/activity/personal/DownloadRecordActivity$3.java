package com.torridex.ddop_buyer.activity.personal;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.OnBtnClickL;

/**
 * Button of the not-enough-downloads tip. It dismisses the tip dialog first, then opens
 * PayToDownloadActivity.
 */
class DownloadRecordActivity$3 implements OnBtnClickL {
	final DownloadRecordActivity activity;

	DownloadRecordActivity$3(DownloadRecordActivity host) {
		super();
		activity = host;
	}

	@Override
	public void onBtnClick() {
		UIUtils.dismissDialog(activity.downloadTipDialog);
		activity.startActivity(new Intent(activity.getContext(), PayToDownloadActivity.class));
	}
}
