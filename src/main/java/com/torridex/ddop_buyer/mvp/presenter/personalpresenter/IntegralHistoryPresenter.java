/*
 * Loads an integral history list and a monthly integral summary for one view, and keeps the loaded
 * rows in lists that the presenter owns. filterByType, refresh and loadMore all go through
 * requestIntegralList, which checks the network and then asks the model for the list using the
 * application's token. queryByDate asks the model for one month's data. Replies arrive in two
 * static callback classes, which write into the presenter's lists and pageIndex and then pass the
 * whole list to the view. The view and model are fixed in the constructor, and attachView and
 * detachView do nothing.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IIntegralHistoryModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IIntegralHistoryView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralHistoryPresenter implements IIntegralHistoryPresenter {
    private final IIntegralHistoryModel model;
    final IIntegralHistoryView view;
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Rows build up across replies; a refresh reply clears the list first, so it holds everything
     * loaded since the last refresh.
     */
    List<getIntegralListBean.IntegralData> integralList = new ArrayList<getIntegralListBean.IntegralData>();
    List<getIntegralByMonthBean.IntegralByMonthData> integralByMonthList = new ArrayList<getIntegralByMonthBean.IntegralByMonthData>();

    public IntegralHistoryPresenter(IIntegralHistoryView view, IIntegralHistoryModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void attachView(IIntegralHistoryView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void filterByType(String date) {
        requestIntegralList(true, pageIndex);
    }

    @Override
    public void refresh() {
        requestIntegralList(true, pageIndex);
    }

    /**
     * Without a network it shows an error, hides loading and sends no request. Otherwise the reply
     * goes to an IntegralListCallBack, whose refresh flag decides whether rows replace or extend
     * integralList.
     */
    private void requestIntegralList(final boolean refresh, int i) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        model.queryIntegralList(ZJSJApplication.getInstance().getTokenId(), new IntegralListCallBack(this, refresh));

    }


    @Override
    public void loadMore() {
        requestIntegralList(true, 1);
    }

    @Override

    public void queryByDate(String date) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        model.queryIntegralByMonth(ZJSJApplication.getInstance().getTokenId(), date, new IntegralByMonthCallBack(this));

    }

    /**
     * The callback holds the presenter strongly and reads its view when the reply arrives, not
     * when the request is made.
     */
    static class IntegralListCallBack implements DefaultPresenterCallBack<getIntegralListBean> {
        final IntegralHistoryPresenter presenter;

        final boolean refresh;

        IntegralListCallBack(IntegralHistoryPresenter presenter, boolean refresh) {
            this.presenter = presenter;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(getIntegralListBean data) {
            // A refresh reply resets pageIndex to 1 and empties the list before appending. A
            // load-more reply only finishes the load-more state and hides the empty view.
            if (refresh) {
                presenter.integralList.clear();
                presenter.pageIndex = 1;
                presenter.view.finishRefresh();
            } else {
                presenter.view.finishLoadMore();
                presenter.view.showEmptyView(false);
            }
            presenter.integralList.addAll(data.data);
            presenter.view.showIntegralList(presenter.integralList);

            // Example: with 25 rows held and a reply of 5, setHasMore(false) runs; with 0 rows
            // held, the empty view shows. With 1 to 10 rows held, neither runs. A full reply of 10
            // moves pageIndex from 1 to 2 and calls setHasMore(true).
            if ((data.data.size() < presenter.pageSize)) {
                //已经加载出所有的内容
                if (presenter.integralList.size() > presenter.pageSize) {
                    presenter.view.setHasMore(false);
                } else if (presenter.integralList.size() == 0) {
                    presenter.view.showEmptyView(true);
                }

            } else {
                presenter.pageIndex = presenter.pageIndex + 1;
                presenter.view.setHasMore(true);
            }

        }

        /**
         * Errors leave integralList and pageIndex as they were, so the rows already shown stay on
         * screen.
         */
        @Override
        public void onError(String message) {
            presenter.view.hideLoading();
            presenter.view.showError(message);
        }
    }

    static class IntegralByMonthCallBack implements DefaultPresenterCallBack<getIntegralByMonthBean> {
        final IntegralHistoryPresenter presenter;

        IntegralByMonthCallBack(IntegralHistoryPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(getIntegralByMonthBean data) {
            // The monthly list is replaced on each reply, never appended to, so it reflects only
            // the most recent date queried.
            presenter.integralByMonthList.clear();
            presenter.integralByMonthList.addAll(data.data);
            presenter.view.showMonthlyIntegral(presenter.integralByMonthList);
        }

        @Override
        public void onError(String message) {
            presenter.view.hideLoading();
            presenter.view.showError(message);
        }
    }
}
