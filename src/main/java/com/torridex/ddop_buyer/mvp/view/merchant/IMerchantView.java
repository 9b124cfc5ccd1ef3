/*
 * Declares a generic list view in which T sets the element type of showMerchants, while the other
 * callbacks handle collect-icon updates, refresh, paging, errors and no-data states.
 */
package com.torridex.ddop_buyer.mvp.view.merchant;

import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IMerchantView<T> extends MvpView {


    void showMerchants(List<T> list);

    void updateCollectIcon(String msg,boolean isError);

    void finishRefresh();

    void showErrorView();

    void showNoData();

    void setHasMore(boolean refreshing);

    void backToTopAndRefresh();

    void finishLoadMore();

}
