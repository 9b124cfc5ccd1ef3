/*
 * Declares a merchant model that is generic in the entity type: paged fetching, reading the last
 * cached list, and adding or removing an entity as a favorite, all answered through presenter
 * callbacks.
 */
package com.torridex.ddop_buyer.mvp.model.merchant;

import android.content.Context;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface IMerchantModel<T> {
    void getMerchantList(Context context, int pageNo, int pageSize, String memberNo, String merchantNo, DefaultPresenterCallBack<List<T>> presenterCallBack);

    void getCachedMerchantList(DefaultPresenterCallBack<List<T>> presenterCallBack);

    void addFavorite(Context context, T entity, DefaultPresenterCallBack presenterCallBack);

    void removeFavorite(Context context, T entity, DefaultPresenterCallBack presenterCallBack);
}
