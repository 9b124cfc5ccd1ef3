package com.torridex.ddop_buyer.activity.personal;

import android.view.MotionEvent;
import android.view.View;

class DownloadRecordActivity$4 implements View.OnTouchListener {
	final DownloadRecordActivity activity;

	DownloadRecordActivity$4(DownloadRecordActivity host) {
		super();
		activity = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the no-record text.
		return true;
	}
}
