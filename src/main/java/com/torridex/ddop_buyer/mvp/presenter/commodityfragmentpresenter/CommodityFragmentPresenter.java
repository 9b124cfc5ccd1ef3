/*
 * Forwards a commodity load for one merchant and category to the model supplied by the caller,
 * which answers through a DefaultPresenterCallBack. The view and model are fixed at construction,
 * and attachView and detachView leave them unchanged.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ICommodityFragmentModel;
import com.torridex.ddop_buyer.mvp.view.ICommodityFragmentView;

import java.util.List;

public class CommodityFragmentPresenter implements ICommodityFragmentPresenter {

    final private ICommodityFragmentView view;
    private final ICommodityFragmentModel model;

    public CommodityFragmentPresenter(ICommodityFragmentView view, ICommodityFragmentModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void attachView(ICommodityFragmentView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void loadCommodities(String merchantId, String categoryId, boolean isRefresh) {
        // Only merchantId and categoryId reach the model; isRefresh is not passed on.
        model.loadGoods(merchantId, categoryId, new DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>>() {
            @Override
            public void onSuccess(List<CommodityGoodsBean.DataEntity> dataEntities) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
