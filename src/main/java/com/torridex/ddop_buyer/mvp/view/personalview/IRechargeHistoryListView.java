/*
 * Declares the callbacks for a paged list of DepositRecordsItems with paging and empty-view hooks,
 * but unlike the advance-payment view it has no balance callback.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：充值记录
 */

public interface IRechargeHistoryListView extends MvpView{

    void showRechargeList(List<DepositRecordsItems> depositRecordsItems);

    void setHasMore(boolean refresh);

    void showEmptyView(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
