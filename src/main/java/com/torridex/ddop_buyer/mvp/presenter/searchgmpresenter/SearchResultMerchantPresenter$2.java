package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Add-favorite callback. On success it sets isFavorite to "0" and tells the view this merchant is
 * now collected.
 */
class SearchResultMerchantPresenter$2 implements DefaultPresenterCallBack {
    final SearchResultMerchantPresenter presenter;
    final IMerchant merchant;
    SearchResultMerchantPresenter$2(SearchResultMerchantPresenter presenter, IMerchant merchant) {
        this.presenter = presenter;
        this.merchant = merchant;
    }

    @Override
    public void onSuccess(Object data) {
        merchant.isFavorite = "0";
        presenter.view.hideLoading();
        presenter.view.showMerchantMessage(merchant.merchantNo, true);
    }

    @Override
    public void onError(String message) {
        presenter.view.showError(message);
        presenter.view.hideLoading();
    }
}
