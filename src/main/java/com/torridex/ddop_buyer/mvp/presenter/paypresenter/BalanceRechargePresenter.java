/*
 * Turns a recharge request into a virtual order: recharge checks connectivity, hands the order
 * fields to the model, and RechargeOrderCallBack routes the model's answer back to the view. The
 * view field is package-private because the static nested callback reaches it only through its
 * presenter reference. No loading indicator is shown here; the offline branch and both callback
 * methods only hide it.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.paymodel.IBalanceRechargeModel;
import com.torridex.ddop_buyer.mvp.view.payview.IBalanceRechargeView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 余额充值
 */
public class BalanceRechargePresenter implements IBalanceRechargePresenter {
    final IBalanceRechargeView view;
    private final IBalanceRechargeModel model;
    public BalanceRechargePresenter(IBalanceRechargeView view, IBalanceRechargeModel model) {
        this.view = view;
        this.model = model;
    }
    /**
     * 充值
     * @param rechargeType
     * @param orderList
     * @param priceList
     * @param orderNum
     * @param tolPri
     */
    @Override
    public void recharge(int rechargeType, String orderList, String priceList, int orderNum, String tolPri) {
        // Offline, no request is sent and no callback will follow, so the error and hideLoading
        // here are the only view update for this call.
        if (NetWorkUtil.isNetworkAvailable()){
            model.addVirtualOrder(rechargeType, orderList, priceList, orderNum, tolPri, new RechargeOrderCallBack(this));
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
    public void attachView(IBalanceRechargeView iBalanceRechargeView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    static class RechargeOrderCallBack implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
        final BalanceRechargePresenter presenter;

        RechargeOrderCallBack(BalanceRechargePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
            this.presenter.view.hideLoading();
            this.presenter.view.showVirtualOrder(orderData);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }
}
