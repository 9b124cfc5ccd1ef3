/*
 * Drives the shopping-cart screen by forwarding each request to a ShoppingCartModel and turning
 * the result into view calls through an anonymous callback. Every callback hides the loading
 * indicator first, then shows either the data or the error string. The model is created in
 * attachView, so attachView must run before any other method. Only checkCart shows the loading
 * indicator itself.
 */
package com.torridex.ddop_buyer.mvp.presenter.shoppingcartpresenter;

import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.shoppingcartmodel.IShoppingCartModel;
import com.torridex.ddop_buyer.mvp.model.shoppingcartmodel.ShoppingCartModel;
import com.torridex.ddop_buyer.mvp.view.IShoppingCartView;

import org.json.JSONArray;

import java.util.List;

public class ShoppingCartPresenter implements IShoppingCartPresenter {

    /**
     * Created fresh in each attachView call and null before the first one, so every request method
     * depends on attachView having run.
     */
    private IShoppingCartModel model;
    IShoppingCartView view;

    @Override
    public void attachView(IShoppingCartView view) {
        model = new ShoppingCartModel();
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void loadCartList(String category, String shopId,final boolean flag) {
        model.getCarList(category, shopId, new DefaultPresenterCallBack<List<CarListBean.DataEntity>>() {
            @Override
            public void onSuccess(List<CarListBean.DataEntity> dataEntities) {
                view.hideLoading();
                // The refresh is ended before showCartList shows the result; an error ends it too.
                view.finishRefresh();//清空购物车
                view.finishRefresh();
                view.showCartList(dataEntities, flag);
            }

            @Override
            public void onError(String errorStr) {
                view.hideLoading();
                view.finishRefresh();
                view.showError(errorStr);
            }
        });
    }

    @Override
    public void submitOrder(String category, String shopId, JSONArray objArray) {
        model.submitOrder(category, shopId, objArray, new DefaultPresenterCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                view.hideLoading();
                // The success string from the server is shown through openConfirmOrder; a failure
                // hides the loading indicator and shows the server's message.
                view.openConfirmOrder(s);
            }

            @Override
            public void onError(String errorStr) {
                view.hideLoading();
                view.showError(errorStr);
            }
        });
    }

    @Override
    public void checkCart(String category, JSONArray orderCommList) {
        // The indicator is shown before the request starts, and both callbacks hide it before
        // showing the checked list or the error.
        view.showLoading();
        model.checkCarList(category, orderCommList, new DefaultPresenterCallBack<List<CheckCarListResultBean.DataEntity>>() {
            @Override
            public void onSuccess(List<CheckCarListResultBean.DataEntity> dataEntities) {
                view.hideLoading();
                view.showCheckedCarList(dataEntities);
            }

            @Override
            public void onError(String errorStr) {
                view.hideLoading();
                view.showError(errorStr);
            }
        });
    }
}
