package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * Handles the quota response and fills the activity and both fragments. All three must be
 * registered with the shared presenter before it arrives, or the lookups return null.
 */
class PicDownloadPresenter$1 implements DefaultPresenterCallBack<PayDownloadBean.DownloadData> {

    final PicDownloadPresenter presenter;

    PicDownloadPresenter$1(PicDownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PayDownloadBean.DownloadData data) {
        //可下载次数,剩余次数,数字(大于零可下,等于零已用完,等于-1无限次)
        String downloadFlag = data.downloadFlag;
        String downloadNum = data.downloadNum;

        // downloadNum must be a decimal integer string. Anything else makes Integer.valueOf throw
        // before any view is updated.
        presenter.remainingCount = Integer.valueOf(downloadNum);
        // The quota and pay info are shown only when no local tasks exist and downloadFlag is "0".
        // Otherwise the local download lists are shown.
        if (presenter.getTaskCount() == 0 && TextUtils.equals("0", downloadFlag)) {
            ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showDownloadData(data);
            ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showPayInfo(data);
            ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).showDownloadQuota(data);
            // When authFlag is "0", the tab selection is set to -1 and the page state to -2.
            // Otherwise only an unlimited quota ("-1") sets page state -2.
            if (TextUtils.equals("0", data.authFlag)) {
                ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setSelectedTab(-1);
                ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setPageState(-2);
            } else {
                if (TextUtils.equals("-1", data.downloadNum)) {
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setPageState(-2);
                }
            }
        } else {

            // Local records are looked up by the user's phone. Index 0 goes to
            // AlreadyDownloadFragment and index 1 to DownloadingFragment.
            String key = ZJSJApplication.getInstance().getPhone();
            DownloadManager manager = DownloadManager.getInstance();
            List<List<DownloadBean>> downloads = manager.getConfig().getProvider(manager).loadDownloadBeans(key);
            List<DownloadBean> downList = downloads.get(0);
            List<DownloadBean> downloadingList = downloads.get(1);
            if (!TextUtils.equals("0", data.authFlag)) {
                ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(data.downloadNum);
                ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showDownloadList(downList);
                ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).updateList(downloadingList);
                // The view switches to tab 1 only when authFlag is not "0" and there are
                // in-progress items.
                if (downloadingList != null && downloadingList.size() > 0) {
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setCurrentTab(1);
                }
            } else {
                ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(data.downloadNum);
                ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showDownloadList(downList);
                ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).updateList(downloadingList);
            }
        }
        // Reached by every successful branch, so loading is always hidden after a successful
        // response.
        presenter.views.get(PicDownloadActivity.class.getSimpleName()).hideLoading();
    }


    @Override
    public void onError(String message) {
        presenter.views.get(PicDownloadActivity.class.getSimpleName()).showError(message);
        presenter.views.get(PicDownloadActivity.class.getSimpleName()).hideLoading();
    }
}
