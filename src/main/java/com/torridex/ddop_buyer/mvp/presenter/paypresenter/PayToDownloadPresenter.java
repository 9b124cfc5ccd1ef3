/*
 * Loads the data for the buy-downloads page and creates a download order, taking the session token
 * and member number from the application singleton rather than as arguments. createDownloadOrder
 * is the only request here that shows a loading indicator itself, and it rejects a zero
 * rechargeType before any network call. Results come back through two nested callbacks that hide
 * loading and then show either the data or the error message.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.paymodel.IPayToDownloadModel;
import com.torridex.ddop_buyer.mvp.view.payview.IPayToDownloadView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * 购买下载量
 */
public class PayToDownloadPresenter implements IPayToDownloadPresenter {
    final IPayToDownloadView view;
    private final IPayToDownloadModel model;

    public PayToDownloadPresenter(IPayToDownloadView view, IPayToDownloadModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 加载购买下载量页面需要的数据
     */
    @Override
    public void loadDownloadInfo() {
        if (NetWorkUtil.isNetworkAvailable()){
            // The view's context goes to the model along with the token and member number, which
            // are read at call time and so reflect the session that is current when the page
            // loads.
            model.loadDownloadInfo(view.getContext(), ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo, new DownloadInfoCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    /**
     * 创建订单并展示订单详情
     * @param rechargeType
     * @param orderList
     * @param priceList
     * @param orderNum
     */
    @Override
    public void createDownloadOrder(int rechargeType, String orderList, String priceList, int orderNum) {
        if (NetWorkUtil.isNetworkAvailable()){
            // A zero rechargeType stops here without a request. For example, 0 hides loading and
            // shows the localized prompt, while 5 shows loading and then sends the order.
            if (rechargeType == 0){
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.please_input_buy_download_count));
            }else {
                view.showLoading();
                // Only the token goes with the order, not the member number that loadDownloadInfo
                // sends.
                model.addVirtualOrder(view.getContext(), ZJSJApplication.getInstance().getTokenId(), rechargeType, orderList, priceList, orderNum, new DownloadOrderCallBack(this));
            }
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    @Override
    public void attachView(IPayToDownloadView iPayToDownloadView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * Both callbacks hide loading first, so the indicator raised in createDownloadOrder is cleared
     * on success and on failure.
     */
    static class DownloadInfoCallBack implements DefaultPresenterCallBack<PayDownloadBean.DownloadData> {
        final PayToDownloadPresenter presenter;

        DownloadInfoCallBack(PayToDownloadPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(PayDownloadBean.DownloadData downloadBean) {
            this.presenter.view.hideLoading();
            this.presenter.view.showDownloadData(downloadBean);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    static class DownloadOrderCallBack implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
        final PayToDownloadPresenter presenter;

        DownloadOrderCallBack(PayToDownloadPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
            this.presenter.view.hideLoading();
            this.presenter.view.showDownloadOrder(orderData);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }
}
