package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderPresenter$5 implements DefaultPresenterCallBack<MulitiConfirmPayBean.Data>{

    final OrderPresenter presenter;

    OrderPresenter$5(OrderPresenter orderPresenter) {
        presenter = orderPresenter;
    }

    public void onSuccess(MulitiConfirmPayBean.Data dataBean) {
        presenter.view.hideLoading();
        // When some orders can't be paid, the whole response goes to showConfirmPay and no payment
        // page starts.
        if (dataBean.cannotPayOrders != null && !dataBean.cannotPayOrders.isEmpty()) {
            presenter.view.showConfirmPay(dataBean);
        } else {
            Intent intent = new Intent(presenter.view.getContext(), SelectPayTypeActivity.class);
            intent.putExtra("tradeNo", dataBean.tradeData.tradeNo);
            intent.putExtra("totalMoney", "" + dataBean.tradeData.totalAmount);
            // The context must be a MyOrderActivity; the order list closes once the pay-type page
            // is started.
            presenter.view.getContext().startActivity(intent);
            ((MyOrderActivity) presenter.view.getContext()).finish();
        }
    }

    @Override
    public void onError(String s) {
        presenter.view.hideLoading();
        presenter.view.showError(s);
    }
}
