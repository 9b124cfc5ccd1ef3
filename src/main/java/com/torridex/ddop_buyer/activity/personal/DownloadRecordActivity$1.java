package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IDownloadRecordPresenter;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

/**
 * Pull-down handler. Each pull starts the presenter's refresh, the same call the activity makes on
 * first load.
 */
class DownloadRecordActivity$1 extends PtrDefaultHandler {
	final DownloadRecordActivity activity;

	DownloadRecordActivity$1(DownloadRecordActivity host) {
		super();
		activity = host;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		((IDownloadRecordPresenter)activity.presenter).refresh();
	}
}
