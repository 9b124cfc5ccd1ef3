/*
 * Declares the callbacks a screen implements to show a paged list of DepositRecordsItems together
 * with a QueryBalance, with setHasMore, showEmptyView, finishRefresh and finishLoadMore for the
 * list's paging and empty states.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：预付款充值记录
 */

public interface IAdvancePaymentRechargeView extends MvpView {

    void showDepositRecords(List<DepositRecordsItems> depositRecords);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();

    void showBalance(QueryBalance queryBalance);
}
