/*
 * Backs the recharge center: loadGradeList fetches grade levels with the current session token,
 * and checkUpgrade forwards two strings to the model's check. Each path has its own nested
 * callback, which writes to the package-private view. A failed grade load, whether from no network
 * or a model error, also puts the view into its load-failed state through showLoadFailed, while a
 * checkUpgrade failure only shows a message.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.paymodel.IRechargeCenterModel;
import com.torridex.ddop_buyer.mvp.view.payview.IRechargeCenterView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 充值中心
 */
public class RechargeCenterPresenter implements IRechargeCenterPresenter {
    final IRechargeCenterView view;
    private final IRechargeCenterModel model;
    public RechargeCenterPresenter(IRechargeCenterView view, IRechargeCenterModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 加载会员等级列表
     */
    @Override
    public void loadGradeList() {
        if (NetWorkUtil.isNetworkAvailable()){
            // The token is read from the application singleton at call time rather than passed in
            // by the view.
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.loadGradeList(tokenId, new GradeListCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showLoadFailed();
        }
    }
    @Override
    public void checkUpgrade(String rechargeNumber, String orderNo) {
        if (NetWorkUtil.isNetworkAvailable()){
            model.checkUpgrade(rechargeNumber, orderNo, new SubmitRechargeCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * Empty body: the view passed in is not stored, so the presenter keeps using the one given to
     * the constructor.
     */
    @Override
    public void attachView(IRechargeCenterView iRechargeCenterView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    static class GradeListCallBack implements DefaultPresenterCallBack<GradeListData> {
        final RechargeCenterPresenter presenter;

        GradeListCallBack(RechargeCenterPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Unlike onError, success does not hide loading; only showGradeList is called.
         */
        @Override
        public void onSuccess(GradeListData gradeListData) {
            this.presenter.view.showGradeList(gradeListData);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
            this.presenter.view.showLoadFailed();
        }
    }

    /**
     * Callback for checkUpgrade. The success value is cast to String and passed to
     * showUpgradeCheckResult after loading is hidden.
     */
    static class SubmitRechargeCallBack implements DefaultPresenterCallBack {
        final RechargeCenterPresenter presenter;

        SubmitRechargeCallBack(RechargeCenterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object object) {
            // A non-String result throws ClassCastException here, before loading is hidden.
            handleResult((String) object);
        }

        public void handleResult(String result) {
            this.presenter.view.hideLoading();
            this.presenter.view.showUpgradeCheckResult(result);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }
}
