package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.mvp.model.personal.IRechargeHistoryListModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IRechargeHistoryListView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for deposit records. Pages of pageSize accumulate in depositRecords.
 */
public class RechargeHistoryListPresenter implements IRechargeHistoryListPresenter {

    private final IRechargeHistoryListModel model;
    final IRechargeHistoryListView view;
    int pageSize = 10;
    /**
     * Counts from 1. It is reset to 1 on refresh responses and moves forward after each full page.
     */
    int pageIndex = 1;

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

    private void requestRecords(final boolean refresh, int pageIndex) {
        // Offline: no request is made, the error is shown, and loading is hidden.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        // pageIndex and pageSize go to the server. The refresh flag is stored in the callback for
        // applying the response.
        model.queryDepositRecords(ZJSJApplication.getInstance().getTokenId(), pageIndex, pageSize, new RechargeHistoryListPresenter$1(this, refresh));
    }

    @Override
    public void filterByStatus(String status) {
        requestRecords(false, pageIndex);
    }

    @Override
    public void queryByDate(String date) {
        requestRecords(true, 1);
    }


}
