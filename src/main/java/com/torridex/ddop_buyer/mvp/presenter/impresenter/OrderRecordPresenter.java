/*
 * Pages through order records for a list view, adding every fetched page to orderRecords and
 * handing the whole list to the view after each reply. pageIndex is the next page to request. A
 * refresh asks for page 1 and resets the list and the index only on success, and a full page
 * advances the index. attachView must run first because it creates the model and sets the view.
 */
package com.torridex.ddop_buyer.mvp.presenter.impresenter;

import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.immodel.IOrderRecordModel;
import com.torridex.ddop_buyer.mvp.model.immodel.OrderRecordModel;
import com.torridex.ddop_buyer.mvp.view.imview.IOrderRecordView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordPresenter implements IOrderRecordPresenter {
    IOrderRecordView view;
    private IOrderRecordModel model;
    private boolean active = false;
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Threshold on the total record count that decides how a short final page is shown.
     */
    int minItemsForPaging = 4;
    List<OrderRecordBean> orderRecords = new ArrayList<>();

    @Override
    public void attachView(IOrderRecordView iOrderRecordView) {
        this.view = iOrderRecordView;
        model = new OrderRecordModel();
        active = true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        active = false;
    }


    @Override
    public void refreshOrders(String replyPlatformOrderId) {
        requestOrders(true, 1, replyPlatformOrderId);
    }

    @Override
    public void loadMoreOrders(String currentKeyword) {
        requestOrders(false, pageIndex, currentKeyword);
    }

    private void requestOrders(final boolean isRefresh, int pageIndex, String keyword) {
        // Without a network no request is made; the loading and refreshing indicators are cleared.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.setRecordRefreshing(false);
            return;
        }
        model.queryOrderRecords(view.getContext(), pageIndex, pageSize, keyword, new DefaultPresenterCallBack<List<OrderRecordBean>>() {
            @Override
            public void onSuccess(List<OrderRecordBean> orderRecordBeans) {
                if (isRefresh) {
                    // Clearing happens on a successful reply, so a failed refresh keeps the old
                    // records.
                    orderRecords.clear();
                    OrderRecordPresenter.this.pageIndex = 1;
                    view.finishRefresh();
                }
                orderRecords.addAll(orderRecordBeans);
                view.showOrderRecords(orderRecords);
                view.clearRecords();
                // With pageSize 10: a reply of 3 records to a refresh gives a total of 3, below 4,
                // so the load-more view is removed with true; 0 records shows no data; 5 records
                // after 10 gives 15 and setHasMore(false).
                if (orderRecordBeans.size() < pageSize) {
                    if (orderRecords.size() >= minItemsForPaging) {
                        view.setHasMore(false);
                        view.removeLoadMoreView(false);
                    } else if (orderRecords.size() == 0) {
                        view.showNoData();
                    } else {
                        view.removeLoadMoreView(true);
                    }
                } else {
                    // A full page means more may follow, so the next load requests the following
                    // page.
                    ++OrderRecordPresenter.this.pageIndex;
                    view.setHasMore(true);
                    view.removeLoadMoreView(false);
                }
                view.hideLoading();
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showError(msg);
                if (isRefresh) {
                    view.setRecordRefreshing(false);
                }
            }
        });

    }
}
