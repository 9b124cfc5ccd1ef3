/*
 * Declares showMenu for a MenuItem list and showReloadView; ICommodityMenuView declares identical
 * signatures.
 */
package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IMerchantMenuView extends MvpView {
    void showMenu(List<MenuItem> list);

    void showReloadView();
}
