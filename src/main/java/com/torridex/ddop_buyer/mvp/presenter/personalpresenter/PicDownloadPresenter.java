/*
 * A single process-wide presenter for the picture download screen. The activity and its two
 * fragments attach under their simple class names, and the presenter fetches the download quota
 * and routes it to each of them. loadDownloadInfo asks the pay model for the quota with the token
 * and member number. DownloadInfoCallBack stores downloadNum in remainingCount and, depending on
 * the DownloadManager's task count and the reply's flags, shows either payment and quota info or
 * the stored download lists. canDownload and decreaseRemainingCount then work from remainingCount,
 * where -1 means unlimited.
 */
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
import com.torridex.ddop_buyer.mvp.model.paymodel.IPayToDownloadModel;
import com.torridex.ddop_buyer.mvp.model.paymodel.PayToDownloadModel;
import com.torridex.ddop_buyer.mvp.model.personal.IPicDownloadModel;
import com.torridex.ddop_buyer.mvp.model.personal.PicDownloadModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicDownloadPresenter implements IPicDownloadPresenter {

    /**
     * Keyed by simple class name, so attaching a second instance of the same class replaces the
     * first. detachView removes no entries, so attached views stay referenced by this singleton.
     */
    Map<String, IPicDownloadView> views = new HashMap<String, IPicDownloadView>();
    private IPicDownloadModel model;
    private IPayToDownloadModel payModel;

    /**
     * remainingCount is 0 until the first successful quota reply, so canDownload returns false
     * before then.
     */
    int remainingCount;

    private PicDownloadPresenter() {
    }

    /**
     * The holder class is initialised by the JVM on the first call, which creates the instance
     * once and without explicit locking.
     */
    public static final PicDownloadPresenter getInstance() {

        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final PicDownloadPresenter instance = new PicDownloadPresenter();
    }

    private boolean isAttached;

    @Override
    public void attachView(IPicDownloadView view) {
        // Each attach recreates both models. payModel is null until the first attach, so
        // loadDownloadInfo needs an attached view first.
        views.put(view.getClass().getSimpleName(), view);
        model = new PicDownloadModel();
        payModel = new PayToDownloadModel();
        isAttached = true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        isAttached = false;
    }


    /**
     * Counts the tasks the DownloadManager's provider has stored; the callback uses a count of 0
     * to choose the quota-display branch.
     */
    final int getTaskCount() {
        DownloadManager manager = DownloadManager.getInstance();
        int taskCount = manager.getConfig().getProvider(manager).getTaskCount();
        return taskCount;
    }


    @Override
    public void loadDownloadInfo() {
        // Throws NullPointerException if PicDownloadActivity has not attached yet.
        IPicDownloadView ipicDownloadView = views.get(PicDownloadActivity.class.getSimpleName());
        ipicDownloadView.showLoading();

        final String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Requires a logged-in user bean; a null getUserBean throws here, before the request is
        // sent.
        final String memberNo = ZJSJApplication.getInstance().getUserBean().memberNo;

        payModel.loadDownloadInfo(views.get(PicDownloadActivity.class.getSimpleName()).getContext(), tokenId, memberNo, new DownloadInfoCallBack(this));

    }

    /**
     * Pending downloads count against the quota. Example: remainingCount 3 with 2 pending gives 1,
     * which allows a download; with 3 pending it gives 0, which refuses. A value of 0, or any
     * negative value other than -1, always refuses.
     */
    @Override
    public boolean canDownload() {
        //无限制
        if (remainingCount == -1) {
            return true;
        } else if (remainingCount > 0) {
            int downloadingCount = DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance()).countPending();
            return remainingCount - downloadingCount <= 0 ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public void decreaseRemainingCount() {
        // The count stops at 0 and -1 is left alone, so an unlimited quota stays unlimited. The
        // activity then shows the value as text.
        if (remainingCount > 0) {
            remainingCount--;
        }

        ((PicDownloadActivity) views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(String.valueOf(remainingCount));
    }

    @Override
    public int getRemainingCount() {
        return remainingCount;
    }


    static class DownloadInfoCallBack implements DefaultPresenterCallBack<PayDownloadBean.DownloadData> {

        final PicDownloadPresenter presenter;

        DownloadInfoCallBack(PicDownloadPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(PayDownloadBean.DownloadData data) {
            //可下载次数,剩余次数,数字(大于零可下,等于零已用完,等于-1无限次)
            String downloadFlag = data.downloadFlag;
            String downloadNum = data.downloadNum;

            // Integer.valueOf throws NumberFormatException on a null or non-numeric downloadNum,
            // before any view is updated, so hideLoading is not reached.
            presenter.remainingCount = Integer.valueOf(downloadNum);
            // With no stored tasks and downloadFlag "0", all three views get the quota data. An
            // authFlag of "0" also sets tab -1 and page state -2. Otherwise page state -2 is set
            // only when downloadNum is "-1".
            if (presenter.getTaskCount() == 0 && TextUtils.equals("0", downloadFlag)) {
                ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showDownloadData(data);
                ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showPayInfo(data);
                ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).showDownloadQuota(data);
                if (TextUtils.equals("0", data.authFlag)) {
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setSelectedTab(-1);
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setPageState(-2);
                } else {
                    if (TextUtils.equals("-1", data.downloadNum)) {
                        ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setPageState(-2);
                    }
                }
            } else {

                // Stored downloads are keyed by the phone number. Index 0 goes to the
                // finished-list fragment and index 1 to the in-progress fragment, so the provider
                // must return at least two lists.
                String key = ZJSJApplication.getInstance().getPhone();
                DownloadManager manager = DownloadManager.getInstance();
                List<List<DownloadBean>> downloads = manager.getConfig().getProvider(manager).loadDownloadBeans(key);
                List<DownloadBean> downList = downloads.get(0);
                List<DownloadBean> downloadingList = downloads.get(1);
                // Both authFlag branches update the same three views; only the non-"0" branch
                // switches to tab 1 when in-progress downloads exist.
                if (!TextUtils.equals("0", data.authFlag)) {
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(data.downloadNum);
                    ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showDownloadList(downList);
                    ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).updateList(downloadingList);
                    if (downloadingList != null && downloadingList.size() > 0) {
                        ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).setCurrentTab(1);
                    }
                } else {
                    ((PicDownloadActivity) presenter.views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(data.downloadNum);
                    ((AlreadyDownloadFragment) presenter.views.get(AlreadyDownloadFragment.class.getSimpleName())).showDownloadList(downList);
                    ((DownloadingFragment) presenter.views.get(DownloadingFragment.class.getSimpleName())).updateList(downloadingList);
                }
            }
            // Loading is hidden after either branch, on the activity only.
            presenter.views.get(PicDownloadActivity.class.getSimpleName()).hideLoading();
        }


        @Override
        public void onError(String message) {
            // Errors leave remainingCount as it was, so canDownload keeps using the last
            // successful value.
            presenter.views.get(PicDownloadActivity.class.getSimpleName()).showError(message);
            presenter.views.get(PicDownloadActivity.class.getSimpleName()).hideLoading();
        }
    }
}
