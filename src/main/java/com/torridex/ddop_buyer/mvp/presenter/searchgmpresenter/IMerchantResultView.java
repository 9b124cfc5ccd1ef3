/*
 * Declares what the merchant search results screen gives its presenter: the keyword, category
 * number and label name for each query, plus load-more, no-data and authority display hooks.
 */
package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;

public interface IMerchantResultView extends IMerchantView<MerchantResult>{
    void disableLoadMore();

    void hideNoData();


    String getKeyword();
    String getCategoryNo();
    String getLabelName();

    void showAuthority(AuthorityBean body);

    void removeLoadMoreView(boolean show);
}
