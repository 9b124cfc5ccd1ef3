/*
 * Declares the commodity-menu presenter: the Presenter lifecycle hooks plus a parameterless
 * loadMenu whose results go to ICommodityMenuView.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityMenuView;

public interface ICommodityMenuPresenter extends Presenter<ICommodityMenuView> {

    @Override
    void attachView(ICommodityMenuView view);

    @Override
    void detachView(boolean retainInstance);

    void loadMenu();
}
