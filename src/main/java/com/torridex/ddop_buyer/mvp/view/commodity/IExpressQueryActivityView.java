/*
 * Declares two callbacks: one that receives an ExpressQueryBean, and an argument-free
 * showErrorView.
 */
package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.ExpressQueryBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IExpressQueryActivityView extends MvpView {
    void showExpressInfo(ExpressQueryBean expressQueryBean);

   void showErrorView();
}
