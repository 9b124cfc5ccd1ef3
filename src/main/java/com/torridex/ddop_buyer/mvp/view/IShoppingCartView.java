/*
 * Declares the shopping-cart callbacks: a checked-cart result list, the cart list with an isDelete
 * flag, a String for openConfirmOrder, and three argument-free calls for change notification,
 * refresh end and visibility.
 */
package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IShoppingCartView extends MvpView {
    void showCheckedCarList(List<CheckCarListResultBean.DataEntity> list);

    void showCartList(List<CarListBean.DataEntity> list,boolean isDelete);

    void openConfirmOrder(String message);

    void notifyCartChanged();

    void finishRefresh();

    void updateCartVisibility();
}
