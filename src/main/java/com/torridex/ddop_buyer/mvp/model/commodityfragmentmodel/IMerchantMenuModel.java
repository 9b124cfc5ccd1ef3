/*
 * Contract for loading the merchant menu as a list of menu items, reported through a presenter
 * callback.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * 商家菜单model
 */
public interface IMerchantMenuModel {

    void loadMenu(Context context, DefaultPresenterCallBack<List<MenuItem>> callback);
}
