/*
 * Pages through deposit records for a list view. refresh and refreshRecords request page 1 and
 * replace the list, while loadMoreRecords requests the stored pageIndex and appends to it. Every
 * request goes through requestRecords, which checks the network and then passes the token, the
 * page number and pageSize to the model. DepositRecordsCallBack writes the results back into
 * depositRecords and pageIndex. The view and model are fixed in the constructor, and attachView
 * and detachView do nothing.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IRechargeHistoryListModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IRechargeHistoryListView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryListPresenter implements IRechargeHistoryListPresenter {

    private final IRechargeHistoryListModel model;
    final IRechargeHistoryListView view;
    int pageSize = 10;
    /**
     * The next page that load more will request: a refresh reply sets it back to 1, and each full
     * page raises it by one.
     */
    int pageIndex = 1;

    /**
     * Holds every record loaded since the last refresh; the view is always given this whole list,
     * not just the latest page.
     */
    List<DepositRecordsItems> depositRecords = new ArrayList<DepositRecordsItems>();

    public RechargeHistoryListPresenter(IRechargeHistoryListView view, IRechargeHistoryListModel model) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void attachView(IRechargeHistoryListView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void refresh() {
        requestRecords(true, 1);
    }

    /**
     * The parameter hides the field of the same name, so the model receives the page passed in,
     * not the stored pageIndex.
     */
    private void requestRecords(final boolean refresh, int pageIndex) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        // Each request gets its own callback carrying the refresh flag, which decides in the reply
        // whether the list is cleared.
        model.queryDepositRecords(ZJSJApplication.getInstance().getTokenId(), pageIndex, pageSize, new DepositRecordsCallBack(this, refresh));
    }

    @Override
    public void loadMoreRecords(String status) {
        requestRecords(false, pageIndex);
    }

    @Override
    public void refreshRecords(String date) {
        requestRecords(true, 1);
    }


    static class DepositRecordsCallBack implements DefaultPresenterCallBack<DepositRecordsData> {
        final RechargeHistoryListPresenter presenter;

        final boolean refresh;

        DepositRecordsCallBack(RechargeHistoryListPresenter presenter, boolean refresh) {
            this.presenter = presenter;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(DepositRecordsData data) {
            if (refresh) {
                presenter.depositRecords.clear();
                presenter.pageIndex = 1;
                presenter.view.finishRefresh();
                // An empty refresh response calls showEmptyView(true). A non-empty one calls it
                // with false.
                if (data.items.size() == 0) {
                    presenter.view.showEmptyView(true);
                } else {
                    presenter.view.showEmptyView(false);
                }
            } else {
                presenter.view.finishLoadMore();
                presenter.view.showEmptyView(false);
            }
            // On refresh this appends to the list just emptied, so the list ends up equal to page
            // 1.
            presenter.depositRecords.addAll(data.items);
            presenter.view.showRechargeList(presenter.depositRecords);

            // Fewer than 10 items means no more pages. A full page moves pageIndex forward, e.g. from
            // 2 to 3, and calls setHasMore(true).
            if ((data.items.size() < presenter.pageSize)) {
                //已经加载出所有的内容
                presenter.view.setHasMore(false);
                // This also covers a load-more reply that is empty while no records are held; a
                // non-empty list keeps the rows it already shows.
                if (presenter.depositRecords.size() == 0) {
                    presenter.view.showEmptyView(true);
                }

            } else {
                presenter.pageIndex = presenter.pageIndex + 1;
                presenter.view.setHasMore(true);
            }
        }

        @Override
        public void onError(String message) {
            // Errors keep the records and pageIndex unchanged, so a later load more retries the
            // same page.
            presenter.view.hideLoading();
            presenter.view.showError(message);
        }
    }
}
