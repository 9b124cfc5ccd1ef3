/*
 * Loads the user's deposit records page by page, plus the account balance. The fetching is
 * delegated to IAdvancePaymentRechargeModel, and the results are pushed to the view. loadRecords
 * is the single paging path: refresh and refreshRecords restart at page 1, while loadMoreRecords
 * continues from the page field. The success callback keeps items and page in step, and the whole
 * accumulated list is handed to the view after every page.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IAdvancePaymentRechargeModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IAdvancePaymentRechargeView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值与预付款记录
 *
 */
public class AdvancePaymentRechargePresenter implements IAdvancePaymentRechargedPresenter {
    private final IAdvancePaymentRechargeModel model;
    final IAdvancePaymentRechargeView view;
    /**
     * Page size sent to the model, and also the threshold for deciding whether more pages exist.
     */
    int pageSize = 10;
    /**
     * Next page to request on load-more. A successful refresh resets it to 1, and each non-empty
     * page advances it by one, so a refresh that returns 10 items leaves it at 2.
     */
    int page = 1;

    /**
     * Records accumulated across pages; cleared only when a refresh succeeds.
     */
    List<DepositRecordsItems> items = new ArrayList<>();

    public AdvancePaymentRechargePresenter(IAdvancePaymentRechargeView view, IAdvancePaymentRechargeModel model) {
        this.model = model;
        this.view = view;

    }



    @Override
    public void refresh() {
        loadRecords(true, 1);
    }

    /**
     * The page parameter shadows the field, so the request uses the argument while the callback
     * updates the field through the outer-class reference.
     */
    private void loadRecords(final boolean refresh, int page) {
        boolean is = NetWorkUtil.isNetworkAvailable();
        if (!is) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.queryDepositRecords(tokenId, page, pageSize, new DefaultPresenterCallBack<DepositRecordsData>() {
                @Override
                public void onSuccess(DepositRecordsData depositRecordsData) {

                    // A refresh discards earlier rows before appending, so the list restarts with
                    // this page; the empty view depends only on whether this first page has rows.
                    if (refresh) {
                        items.clear();
                        AdvancePaymentRechargePresenter.this.page=1;
                        view.finishRefresh();
                        if (depositRecordsData.items.size() == 0) {
                            view.showEmptyView(true);
                        } else {
                            view.showEmptyView(false);
                        }
                    } else {
                        view.finishLoadMore();
                        view.showEmptyView(false);
                    }

                    items.addAll( depositRecordsData.items);
                    view.showDepositRecords(items);

                    // An empty page shows the no_more message and leaves the page counter
                    // unchanged, so the next load-more asks for the same page again.
                    if (depositRecordsData.items.size() == 0){
                        view.showError(ZJSJApplication.getInstance().getString(R.string.no_more));
                    }else {
                        AdvancePaymentRechargePresenter.this.page++;
                    }

                    // A short page ends paging: with pageSize 10, a reply of 7 items sets hasMore
                    // to false, while exactly 10 keeps it true.
                    if(depositRecordsData.items.size() < pageSize){
                        view.setHasMore(false);
                    }else {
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
    public void loadMoreRecords(String signNo) {
        loadRecords(false, page);
    }

    @Override
    public void refreshRecords(String auditNO) {
        loadRecords(true, 1);
    }

    @Override
    public void loadBalance() {
        boolean is = NetWorkUtil.isNetworkAvailable();
        if (!is) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            // The balance query is passed only a callback; any token it needs is left to the
            // model.
            model.queryBalance(new DefaultPresenterCallBack<QueryBalance>() {
                @Override
                public void onSuccess(QueryBalance queryBalance) {

                    view.hideLoading();
                    view.showBalance(queryBalance);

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
    public void attachView(IAdvancePaymentRechargeView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }


}
