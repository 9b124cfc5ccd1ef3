/*
 * Declares the largest callback set among these views: a CommodityBean list, showing and hiding
 * no-data, ending refresh and load-more, loading and has-more flags, and authority data.
 * openCommodityDetail takes one String, and startSearch takes an int code with a title and
 * message.
 */
package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface ICommodityResultView extends MvpView {
    void showResults(List<CommodityBean> list);

    void hideNoData();

    void finishRefresh();

    void backToTopAndRefresh();

    void finishLoadMore();

    void setResultLoading(boolean loading);

    void setHasMore(boolean toRefresh);

    void showNoData();

    void removeLoadMoreView(boolean loadMore);

    void showResultAuthority(AuthorityBean bean);

    void openCommodityDetail(String message);

    void startSearch(int code, String title, String message);
}
