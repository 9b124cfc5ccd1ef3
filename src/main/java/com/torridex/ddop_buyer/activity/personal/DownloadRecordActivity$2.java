package com.torridex.ddop_buyer.activity.personal;

import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IDownloadRecordPresenter;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

/**
 * Load-more handler. It forwards the frame's load-more trigger to the presenter's loadMore.
 */
class DownloadRecordActivity$2 implements PtrFrameLayout.LoadMoreHandler {
	final DownloadRecordActivity activity;

	DownloadRecordActivity$2(DownloadRecordActivity host) {
		super();
		activity = host;
	}

	@Override
	public void loadMore() {
		((IDownloadRecordPresenter)activity.presenter).loadMore();
	}
}
