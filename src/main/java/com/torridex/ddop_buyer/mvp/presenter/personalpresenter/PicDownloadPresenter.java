package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.mvp.model.paymodel.IPayToDownloadModel;
import com.torridex.ddop_buyer.mvp.model.paymodel.PayToDownloadModel;
import com.torridex.ddop_buyer.mvp.model.personal.IPicDownloadModel;
import com.torridex.ddop_buyer.mvp.model.personal.PicDownloadModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;

import java.util.HashMap;
import java.util.Map;

/**
 * A singleton shared by the download activity and its fragments. Views are keyed by simple class
 * name, so attaching a second view of the same class replaces the first.
 */
public class PicDownloadPresenter implements IPicDownloadPresenter {

    Map<String, IPicDownloadView> views = new HashMap<String, IPicDownloadView>();
    private IPicDownloadModel model;
    private IPayToDownloadModel payModel;

    /**
     * The remaining download quota from the server: -1 means unlimited, 0 means used up, and a
     * positive number is the count left.
     */
    int remainingCount;

    private PicDownloadPresenter() {
    }

    public static final PicDownloadPresenter getInstance() {

        return LazyHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class LazyHolder {
        private static final PicDownloadPresenter instance = new PicDownloadPresenter();
    }

    private boolean isAttached;

    @Override
    public void attachView(IPicDownloadView view) {
        // Each attach recreates both models. payModel is null until the first attach, so
        // startDownload needs an attached view first.
        views.put(view.getClass().getSimpleName(), view);
        model = new PicDownloadModel();
        payModel = new PayToDownloadModel();
        isAttached = true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        isAttached = false;
    }


    final int getTaskCount() {
        DownloadManager manager = DownloadManager.getInstance();
        int taskCount = manager.getConfig().getProvider(manager).getTaskCount();
        return taskCount;
    }


    @Override
    public void startDownload() {
        // Needs PicDownloadActivity attached. Otherwise the lookup returns null and showLoading
        // throws.
        IPicDownloadView ipicDownloadView = views.get(PicDownloadActivity.class.getSimpleName());
        ipicDownloadView.showLoading();

        final String tokenId = ZJSJApplication.getInstance().getTokenId();
        final String memberNo = ZJSJApplication.getInstance().getUserBean().memberNo;

        payModel.loadDownloadInfo(views.get(PicDownloadActivity.class.getSimpleName()).getContext(), tokenId, memberNo, new PicDownloadPresenter$1(this));

    }

    @Override
    public boolean isDownloading() {
        //无限制
        if (remainingCount == -1) {
            return true;
        } else if (remainingCount > 0) {
            int downloadingCount = DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance()).countPending();
            // Allowed only while the quota exceeds active downloads. For example, 3 remaining with
            // 3 downloading returns false.
            return remainingCount - downloadingCount <= 0 ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public void cancelDownload() {
        // Decrements only a positive count, so -1 (unlimited) and 0 are never changed.
        if (remainingCount > 0) {
            remainingCount--;
        }

        ((PicDownloadActivity) views.get(PicDownloadActivity.class.getSimpleName())).showRestCount(String.valueOf(remainingCount));
    }

    @Override
    public int getProgress() {
        return remainingCount;
    }


}
