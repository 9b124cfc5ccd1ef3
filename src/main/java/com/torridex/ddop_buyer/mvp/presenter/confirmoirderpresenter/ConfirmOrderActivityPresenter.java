/*
 * Presents the order-confirmation screen: it creates orders, loads the member's address list and
 * submits orders through a model, then hands the results to the attached view. attachView must run
 * before any other call, because it sets both the model and the view that every method
 * dereferences. detachView clears nothing, so both references stay. createOrder and loadAddress
 * wrap their request in showLoading and hideLoading, while submitOrder shows no loading state and
 * reports only its result or error.
 */
package com.torridex.ddop_buyer.mvp.presenter.confirmoirderpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.domain.CreateOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.confirmorderactivitymodel.ConfirmOrderActivityModel;
import com.torridex.ddop_buyer.mvp.model.confirmorderactivitymodel.IConfirmOrderActivityModel;
import com.torridex.ddop_buyer.mvp.view.IConfirmOrderActivityView;

import org.json.JSONArray;

public class ConfirmOrderActivityPresenter implements IConfirmOrderActivityPresenter {
    IConfirmOrderActivityView view;
    private IConfirmOrderActivityModel model;

    @Override
    public void attachView(IConfirmOrderActivityView view) {
        // A new model is created on every attach, so a re-attached view gets a fresh one.
        model = new ConfirmOrderActivityModel();
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
    }

    @Override
    public void createOrder(String goodNo, String skuNo, int num) {
        view.showLoading();
        model.createOrder(view.getContext(), goodNo, skuNo, num, new DefaultPresenterCallBack<CreateOrderBean>() {

        @Override
        public void onSuccess(CreateOrderBean createOrderBean) {
            view.hideLoading();
            // Only the bean's data part reaches the view.
            view.showCreateOrder(createOrderBean.getData());
        }

        @Override
        public void onError(String errorMsg) {
            view.hideLoading();
            view.showError(errorMsg);
        }
    });
    }

    @Override
    public void loadAddress(String memberNo) {
        view.showLoading();
        model.getAddressList(view.getContext(), memberNo, new DefaultPresenterCallBack<AddressBean>() {

            @Override
            public void onSuccess(AddressBean addressBean) {
                view.hideLoading();
                view.showAddress(addressBean);
            }

            @Override
            public void onError(String errorMsg) {
                // An address load failure only hides the loading state; the error text is not
                // shown.
                view.hideLoading();
            }
        });
    }

    @Override
    public void submitOrder(String addressNo, JSONArray orders) {
        // The token and member number come from the application singleton rather than from
        // arguments, so the application must already hold a user bean when this runs.
        model.submitOrder(view.getContext(),ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean ().memberNo, addressNo, orders,
                new DefaultPresenterCallBack<ConfirmOrderBean.DataEntity> (){
                    @Override
                    public void onSuccess(ConfirmOrderBean.DataEntity dataEntity) {
                        view.showConfirmOrder(dataEntity);
                    }

                    @Override
                    public void onError(String s) {
                        view.showError(s);
                    }
                });
    }


}
