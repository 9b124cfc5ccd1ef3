/*
 * Declares the commodity result presenter's operations: load the default commodities, start or
 * continue a paged search, and check authority before an item is opened.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityResultView;

public interface ICommodityResultPresenter extends Presenter<ICommodityResultView> {

	void loadCommodities();

	void search(int level, String categoryId, String keyword, String sortType);

	void loadMore(int level, String categoryId, String keyword, String sortType);

	void checkAuthority(String keyword, String categoryId, String sortType);
}
