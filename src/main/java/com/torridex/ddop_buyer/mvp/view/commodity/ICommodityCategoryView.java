/*
 * Declares two callbacks, one for categories and one for subcategories, and both take the same
 * List of CategoryBean.
 */
package com.torridex.ddop_buyer.mvp.view.commodity;

import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface ICommodityCategoryView extends MvpView{
    void showCategories(List<CategoryBean> list);

    void showSubCategories(List<CategoryBean> list);
}
