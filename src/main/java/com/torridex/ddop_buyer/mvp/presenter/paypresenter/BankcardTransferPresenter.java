/*
 * Drives the bank-transfer screen through four independent requests (bank list, prepay transfer,
 * virtual order creation and upgrade check), each behind the same connectivity test and answered
 * by its own nested callback. The callbacks hold the presenter and reach its package-private view,
 * and most hide loading before showing data or an error. Two callbacks take raw results and cast
 * them to String before handing them on. None of the requests shows a loading indicator itself,
 * and no order between them is enforced here.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.paymodel.IBankcardTransferModel;
import com.torridex.ddop_buyer.mvp.view.payview.IBankcardTransferView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 银行卡转帐
 */
public class BankcardTransferPresenter implements IBankcardTransferPresenter {
    /**
     * Package-private so the static callbacks, which hold only a presenter reference, can reach
     * the view.
     */
    final IBankcardTransferView view;
    private final IBankcardTransferModel model;
    public BankcardTransferPresenter(IBankcardTransferView view, IBankcardTransferModel model) {
        this.view = view;
        this.model = model;
    }
    /**
     * 获取银行卡列表
     */
    @Override
    public void loadBankList() {
        // Offline, the request is skipped entirely: the error is shown before loading is hidden,
        // and no callback fires.
        if (NetWorkUtil.isNetworkAvailable()){
            model.loadBankList(new BankListCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 提交转账信息
     */
    @Override
    public void transfer(String bankNo, String cardNo, String acountName, String amount, String pwd, String bankbranch) {
        if (NetWorkUtil.isNetworkAvailable()){
            // All six strings, including the payment password, go to model.addPrepay as received;
            // TransferCallBack handles the result.
            model.addPrepay(bankNo, cardNo, acountName, amount, pwd, bankbranch, new TransferCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 创建转帐订单
     * @param rechargeType
     * @param orderList
     * @param priceList
     * @param orderNum
     * @param tolPri
     */
    @Override
    public void createVirtualOrder(int rechargeType, String orderList, String priceList, int orderNum, String tolPri) {
        // The five order fields pass straight to the model in the same order; this presenter
        // checks none of them, so any validation is left to the caller or the model.
        if (NetWorkUtil.isNetworkAvailable()){
            model.addVirtualOrder(rechargeType, orderList, priceList, orderNum, tolPri, new TransferOrderCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 校验充值金额能否升级
     * @param pwd
     * @param mobile
     */
    @Override
    public void checkUpgrade(String pwd, String mobile) {
        if (NetWorkUtil.isNetworkAvailable()){
            // The upgrade check goes through model.loadPrepayValue, and CheckPayPwdCallBack passes
            // its result string to showUpgradeCheckResult.
            model.loadPrepayValue(pwd, mobile, new CheckPayPwdCallBack(this));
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
    public void attachView(IBankcardTransferView iBankcardTransferView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * Answers loadBankList by hiding loading first and then passing the bank data to showBankData;
     * on error it shows the model's message instead.
     */
    static class BankListCallBack implements DefaultPresenterCallBack<PrepayBankListBean.BankData> {
        final BankcardTransferPresenter presenter;

        BankListCallBack(BankcardTransferPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(PrepayBankListBean.BankData bankListData) {
            this.presenter.view.hideLoading();
            this.presenter.view.showBankData(bankListData);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    /**
     * Callback for transfer. The success value is the result string, which goes to
     * openTransferDetail after loading is hidden.
     */
    static class TransferCallBack implements DefaultPresenterCallBack {
        /**
         * Each request builds a new callback, so replies to overlapping requests never share a
         * callback instance.
         */
        final BankcardTransferPresenter presenter;

        TransferCallBack(BankcardTransferPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object object) {
            // A non-String result throws ClassCastException here, before handleResult runs.
            handleResult((String) object);
        }

        public void handleResult(String result) {
            this.presenter.view.hideLoading();
            this.presenter.view.openTransferDetail(result);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    static class TransferOrderCallBack implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
        final BankcardTransferPresenter presenter;

        TransferOrderCallBack(BankcardTransferPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
            this.presenter.view.hideLoading();
            this.presenter.view.showTransferOrder(orderData);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    /**
     * Callback for checkUpgrade. The success value must be a String, or the cast throws
     * ClassCastException.
     */
    static class CheckPayPwdCallBack implements DefaultPresenterCallBack {
        final BankcardTransferPresenter presenter;

        CheckPayPwdCallBack(BankcardTransferPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object object) {
            handleResult((String) object);
        }

        /**
         * Unlike every other success handler in this file, this one does not hide loading; it only
         * calls showUpgradeCheckResult.
         */
        public void handleResult(String result) {
            this.presenter.view.showUpgradeCheckResult(result);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }
}
