package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * notifyCartChanged and refreshCart share signatures with other views here. A class implementing
 * several of them runs one body for all.
 */
public interface IShoppingCartView extends MvpView {
    void showCheckedCarList(List<CheckCarListResultBean.DataEntity> list);

    void showCartList(List<CarListBean.DataEntity> list,boolean isDelete);

    void showCartError(String message);

    void notifyCartChanged();

    void finishRefresh();

    void refreshCart();
}
