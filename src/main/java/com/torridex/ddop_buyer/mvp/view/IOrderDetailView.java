package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * showMessageAndReload and showWarning each take one String, so the compiler cannot catch a message
 * sent to the wrong one.
 */
public interface IOrderDetailView extends MvpView {
    void showOrderDetail(OrderDetailBean orderDetailBean);

    void showMessageAndReload(String message);

    void showWarning(String content);


    void showOrderProgress(String status, boolean isNew);
}
