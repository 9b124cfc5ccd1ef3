/*
 * Pages through bank-transfer recharge records using IBankRechargeHistoryListModel, appending each
 * page to one list that is redisplayed in full. refresh and refreshRecords reload from page 1, and
 * loadMoreRecords asks for the page held in the field. The success callback both updates that
 * field and decides whether more pages remain.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.CreditTransferBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IBankRechargeHistoryListModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IBankRechargeHistoryListView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行充值记录列表
 *
 */
public class BankRechargeHistoryListPresenter implements IBankRechargeHistoryListPresenter {
    final IBankRechargeHistoryListView view;
    private final IBankRechargeHistoryListModel model;
    int pageSize = 10;
    int page = 1;
    List<CreditTransferBean.BankTransList> items = new ArrayList<>();

    public BankRechargeHistoryListPresenter(IBankRechargeHistoryListView view, IBankRechargeHistoryListModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void refresh() {
        loadRecords(true, 1);
    }

    /**
     * No token is read here; the model receives only the page number, pageSize and the callback.
     */
    private void loadRecords(final boolean refresh, int page) {
        boolean is = NetWorkUtil.isNetworkAvailable();
        if (!is) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            model.queryBankTransData(page, pageSize, new DefaultPresenterCallBack<CreditTransferBean.BankTransData>() {
                @Override
                public void onSuccess(CreditTransferBean.BankTransData bankTransData) {

                    // On refresh the old rows are cleared and page is reset to 1 before appending,
                    // so the later increment leaves it at 2 when the first page is full.
                    if (refresh) {
                        items.clear();
                        BankRechargeHistoryListPresenter.this.page = 1;
                        view.finishRefresh();
                    } else {
                        view.finishLoadMore();
                        view.showEmptyView(false);
                    }

                    items.addAll(bankTransData.list);
                    view.showBankTransList(items);


                    // A page shorter than pageSize ends paging without advancing page, and the
                    // empty view appears only when the whole accumulated list is empty, as with a
                    // refresh that returns 0 rows. A full page of 10 advances page and keeps
                    // load-more enabled.
                    if (bankTransData.list.size() < pageSize) {
                        view.setHasMore(false);
                        if (items.size() == 0) {
                            view.showEmptyView(true);
                        }
                    } else {

                        BankRechargeHistoryListPresenter.this.page++;
                        view.setHasMore(true);
                    }
                }

                @Override
                public void onError(String error) {
                    view.hideLoading();
                    view.showError(error);
                }
            });
        }

    }

    @Override
    public void loadMoreRecords(String query) {
        loadRecords(false, page);
    }

    @Override
    public void refreshRecords(String bankId) {
        loadRecords(true, 1);
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void attachView(IBankRechargeHistoryListView view) {

    }
}
