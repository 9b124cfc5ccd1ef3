/*
 * Declares the commodity-fragment presenter: the Presenter lifecycle hooks plus loadCommodities,
 * which takes a merchant id, a category id and a refresh flag.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityFragmentView;

public interface ICommodityFragmentPresenter extends Presenter<ICommodityFragmentView> {

    @Override
    void attachView(ICommodityFragmentView view);

    @Override
    void detachView(boolean retainInstance);

    void loadCommodities(String merchantId, String categoryId, boolean isRefresh);
}
