package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import android.content.Intent;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderDetailActivity;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderDetailPresenter$4 implements DefaultPresenterCallBack<MulitiConfirmPayBean.Data>{

    final OrderDetailPresenter presenter;

    OrderDetailPresenter$4(OrderDetailPresenter orderdetailpresenter) {
        presenter = orderdetailpresenter;
    }

    /**
     * A single unpayable order blocks the whole payment; only a null or empty cannotPayOrders list
     * leads on to the pay-type page.
     */
    public void onSuccess(MulitiConfirmPayBean.Data dataBean) {
        presenter.view.hideLoading();
        Intent intent = new Intent(presenter.view.getContext(), SelectPayTypeActivity.class);
        if (dataBean.cannotPayOrders != null && !dataBean.cannotPayOrders.isEmpty()) {
            presenter.view.showErrorMessage(presenter.view.getContext().getString(R.string.order_nullity_text));
        } else {
            intent.putExtra("tradeNo", dataBean.tradeData.tradeNo);
            // totalAmount is turned into a string, so the pay page must read "totalMoney" as a
            // string extra.
            intent.putExtra("totalMoney", "" + dataBean.tradeData.totalAmount);
            // The view's context must be a MyOrderDetailActivity, which is cast and closed after
            // the pay page starts.
            presenter.view.getContext().startActivity(intent);
            ((MyOrderDetailActivity) presenter.view.getContext()).finish();
        }
    }

    @Override
    public void onError(String s) {
        presenter.view.hideLoading();
        presenter.view.showError(s);
    }
}
