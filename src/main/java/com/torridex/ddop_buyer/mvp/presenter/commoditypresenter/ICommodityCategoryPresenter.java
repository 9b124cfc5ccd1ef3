/*
 * Declares the category presenter's operations: load the category hierarchy, switch the top
 * category by list position, and look up a category by id.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityCategoryView;

public interface ICommodityCategoryPresenter extends Presenter<ICommodityCategoryView> {

	void loadCategories();

	void selectTopCategory(int position);

	CategoryBean getCategory(int id);
}
