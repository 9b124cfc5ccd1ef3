package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * Applies one page of results. isRefresh decides whether the list is replaced or extended.
 */
class SearchResultMerchantPresenter$4 implements DefaultPresenterCallBack<List<MerchantResult>> {
    final SearchResultMerchantPresenter  presenter;
    final boolean isRefresh;
    SearchResultMerchantPresenter$4(SearchResultMerchantPresenter presenter, boolean isRefresh) {
        this.presenter =presenter;
        this.isRefresh = isRefresh;
    }
    @Override
    public void onSuccess(List<MerchantResult> data) {
        if (!presenter.attached)
            return;
        presenter.view.hideLoading();
        // The list is cleared only here, so a failed refresh keeps the old results.
        if (isRefresh) {
            presenter.merchants.clear();
            presenter.pageNo = 1;
            presenter. view.showMerchantEmpty();

        }
        presenter.merchants.addAll(data);
        presenter.view.showMerchants(presenter.merchants);
        presenter.view.finishLoading();
        presenter.view.setMerchantRefreshing(true);
        presenter.view.showFavoriteState(false);
        // Example with pageSize 5: a page of 3 ends paging. With 3 merchants in total, refreshing
        // stops. With 1, it also stops and showFavoriteState(true) is shown. With 0, only the
        // merchant loading is hidden.
        if (data.size() < presenter.pageSize) {
            if (presenter.merchants.size()>=presenter.minResultCount) {
                presenter.view.setMerchantRefreshing(false);
            } else {
                //最后一页且没有任何结果
                if (presenter.merchants.size() == 0 ){
                    presenter.view.hideMerchantLoading();
                }else {
                    //结果数量不足最少显示数量
                    presenter.view.setMerchantRefreshing(false);
                    presenter.view.showFavoriteState(true);
                }
            }
        } else {
            // A full page moves the next request on by one page, e.g. from 1 to 2.
            presenter.pageNo++;
            presenter.view.setMerchantRefreshing(true);
            presenter.view.showFavoriteState(false);
        }
    }

    @Override
    public void onError(String message) {
        if (!presenter.attached)
            return;
        presenter.view.hideLoading();
        presenter.view.showError(message);
        // A failed refresh puts the merchant list back into its loading state.
        if(isRefresh){
            presenter.view.showMerchantLoading();
        }
    }
}
