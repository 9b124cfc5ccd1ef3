package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.model.paymodel.IBankcardTransferModel;
import com.torridex.ddop_buyer.mvp.view.payview.IBankcardTransferView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 银行卡转帐
 */
public class BankcardTransferPresenter implements IBankcardTransferPresenter {
    /**
     * Package-visible so the four callback classes in this package can reach the view.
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
        // Each request checks connectivity first. When offline no model call is made and no
        // callback runs, so loading is hidden here.
        if (NetWorkUtil.isNetworkAvailable()){
            model.loadBankList(new BankcardTransferPresenter$1(this));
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
            // callback 2 handles the result.
            model.addPrepay(bankNo, cardNo, acountName, amount, pwd, bankbranch, new BankcardTransferPresenter$2(this));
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
        if (NetWorkUtil.isNetworkAvailable()){
            model.addVirtualOrder(rechargeType, orderList, priceList, orderNum, tolPri, new BankcardTransferPresenter$3(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 支付密码验证
     * @param pwd
     * @param mobile
     */
    @Override
    public void checkPayPwd(String pwd, String mobile) {
        if (NetWorkUtil.isNetworkAvailable()){
            // The password check goes through model.loadPrepayValue, and callback 4 passes its
            // result string to showTransferResult.
            model.loadPrepayValue(pwd, mobile, new BankcardTransferPresenter$4(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    @Override
    public void attachView(IBankcardTransferView iBankcardTransferView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }
}
