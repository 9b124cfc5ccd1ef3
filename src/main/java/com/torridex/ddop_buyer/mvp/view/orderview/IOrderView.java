/*
 * Declares callbacks for a list of OrderListEntity items, refresh completion, change notification,
 * has-more and load-more-view flags, and MulitiConfirmPayBean.Data. finishRefresh has the same
 * signature as in IShoppingCartView and IMerchantView.
 */
package com.torridex.ddop_buyer.mvp.view.orderview;

import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IOrderView extends MvpView {
    void showOrders(List<OrderListBean.DataEntity.OrderListEntity> list);

    void finishRefresh();

    void notifyOrdersChanged();

    void setHasMore(boolean isRefreshing);

    void removeLoadMoreView(boolean isLoadingMore);

    void showConfirmPay(MulitiConfirmPayBean.Data data);
}
