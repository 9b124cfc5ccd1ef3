/*
 * Contract for loading the category list of one commodity by its number, with results delivered
 * through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;

import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * model for commodity category
 */
public interface ICommodityCategoryModel {
    void loadCategories(Context context, String commodityNo, DefaultPresenterCallBack<List<CategoryBean>> callback);
}
