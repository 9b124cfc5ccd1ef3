/*
 * Declares the Presenter lifecycle hooks plus a parameterless loadMenu whose results go to
 * IMerchantMenuView.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.IMerchantMenuView;

/**
 * 店铺一键购功能菜单ｐｒｅｓｅｎｔｅｒ
 */
public interface IMerchantMenuPresenter extends Presenter<IMerchantMenuView> {
    @Override
    void attachView(IMerchantMenuView view);

    @Override
    void detachView(boolean retainInstance);

    void loadMenu();
}
