package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Remove-favorite callback. On success it sets isFavorite to "1" and tells the view this merchant
 * is no longer collected.
 */
class SearchResultMerchantPresenter$3 implements DefaultPresenterCallBack {
    final SearchResultMerchantPresenter presenter;
    final IMerchant merchant;
    SearchResultMerchantPresenter$3(SearchResultMerchantPresenter presenter, IMerchant merchant) {
        this.presenter = presenter;
        this.merchant = merchant;
    }

    @Override
    public void onSuccess(Object data) {
        merchant.isFavorite = "1";
        presenter.view.hideLoading();
        presenter.view.showMerchantMessage(merchant.merchantNo, false);
    }

    @Override
    public void onError(String message) {
        presenter.view.showError(message);
        presenter.view.hideLoading();
    }
}
