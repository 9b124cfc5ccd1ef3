/*
 * Declares the callbacks for a paged list of CreditTransferBean.BankTransList entries, with the
 * usual hooks for more data, the empty view, and ending a refresh or load-more.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.CreditTransferBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：线下转账
 */

public interface IBankRechargeHistoryListView extends MvpView {

    void showBankTransList(List<CreditTransferBean.BankTransList> bankTransList);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
