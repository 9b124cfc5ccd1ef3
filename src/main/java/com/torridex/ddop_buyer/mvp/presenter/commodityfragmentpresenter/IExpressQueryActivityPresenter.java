/*
 * Declares the Presenter lifecycle hooks plus queryExpress, which takes a carrier code and a
 * tracking number and reports to IExpressQueryActivityView.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.commodity.IExpressQueryActivityView;

/**
 * 物流信息查询接口
 */
public interface IExpressQueryActivityPresenter extends Presenter<IExpressQueryActivityView>{
    @Override
    void attachView(IExpressQueryActivityView view);

    @Override
    void detachView(boolean retainInstance);

    void queryExpress(String shipperCode, String logisticCode);
}
