package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * Same methods as IMerchantMenuView, but the two types are unrelated. A class implementing both
 * answers both with one showMenu and one showReloadView.
 */
public interface ICommodityMenuView extends MvpView{
    void showMenu(List<MenuItem> list);

    void showReloadView();
}
