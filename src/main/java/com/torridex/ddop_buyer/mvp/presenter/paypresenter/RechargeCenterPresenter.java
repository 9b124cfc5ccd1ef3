package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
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
            // The token is read fresh on each call instead of being kept in the presenter.
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.loadGradeList(tokenId, new RechargeCenterPresenter$1(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
            // When offline this also shows the empty state, taking the same three steps as the
            // failure callback.
            view.showEmptyCart();
        }
    }
    @Override
    public void submitRecharge(String rechargeNumber, String orderNo) {
        if (NetWorkUtil.isNetworkAvailable()){
            // The parameter names differ from the interface's (tolPri, num), but the values reach
            // the model in the same order.
            model.submitRecharge(rechargeNumber, orderNo, new RechargeCenterPresenter$2(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    @Override
    public void attachView(IRechargeCenterView iRechargeCenterView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }
}
