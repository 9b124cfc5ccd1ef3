/*
 * Declares three callbacks, each taking one domain object: the confirm-order DataEntity, an
 * AddressBean, and the DataEntity of a created order.
 */
package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.domain.CreateOrderBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IConfirmOrderActivityView extends MvpView {
    void showConfirmOrder(ConfirmOrderBean.DataEntity dataEntity);

    void showAddress(AddressBean addressBean);

    void showCreateOrder(CreateOrderBean.DataEntity dataEntity);
}
