package com.torridex.ddop_buyer.activity.personal;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.widget.dialog.OnBtnClickL;

/**
 * Button for status "120". It opens PayToDownloadActivity and leaves the dialog as it is.
 */
class DownloadRecordActivity$5 implements OnBtnClickL {
	final DownloadRecordActivity activity;

	DownloadRecordActivity$5(DownloadRecordActivity host) {
		super();
		activity = host;
	}

	@Override
	public void onBtnClick() {
		activity.startActivity(new Intent(activity.getContext(), PayToDownloadActivity.class));
	}
}
