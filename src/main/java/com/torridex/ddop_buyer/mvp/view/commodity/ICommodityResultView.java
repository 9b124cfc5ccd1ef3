package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * The largest view contract here. Every implementer must supply all twelve methods, since none has
 * a default body.
 */
public interface ICommodityResultView extends MvpView {
    void showResults(List<CommodityBean> list);

    void clearResults();

    void showEmptyResult();

    void hideResultView();

    void onResultsEnd();

    void setResultLoading(boolean loading);

    void setResultRefreshing(boolean toRefresh);

    void showNoMoreResults();

    void showResultLoadMore(boolean loadMore);

    void showResultAuthority(AuthorityBean bean);

    void showResultMessage(String message);

    /**
     * The int code is passed through as is, and this interface sets no range for it.
     */
    void showResultError(int code, String title, String message);
}
