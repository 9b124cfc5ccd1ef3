package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.ExpressQueryBean;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * clearCart matches IShoppingCartView's signature, so a class implementing both shares one body.
 */
public interface IExpressQueryActivityView extends MvpView {
    void showExpressInfo(ExpressQueryBean expressQueryBean);

   void clearCart();
}
