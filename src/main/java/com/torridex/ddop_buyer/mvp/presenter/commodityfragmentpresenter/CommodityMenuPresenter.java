/*
 * Loads the commodity menu through a CommodityMenuModel that the presenter creates itself, passing
 * in the view's context. loadMenu shows the loading indicator first, and both callback paths hide
 * it last. On success the list goes to showMenu; on failure the view shows the error text and the
 * reload view.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import android.os.Handler;

import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.CommodityMenuModel;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ICommodityMenuModel;
import com.torridex.ddop_buyer.mvp.view.ICommodityMenuView;

import java.util.List;

public class CommodityMenuPresenter implements ICommodityMenuPresenter {
    final ICommodityMenuView view;
    private final ICommodityMenuModel model;

    public CommodityMenuPresenter(ICommodityMenuView view) {
        this.view = view;
        // The model is not injected, so each presenter instance works with its own
        // CommodityMenuModel.
        this.model = new CommodityMenuModel();
    }

    @Override
    public void attachView(ICommodityMenuView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void loadMenu() {
        // Loading is shown before the request so that the hideLoading call in each callback closes
        // it.
        view.showLoading();
        model.loadMenu(view.getContext(), new DefaultPresenterCallBack<List<MenuItem>>() {
            @Override
            public void onSuccess(List<MenuItem> menuItems) {
                view.showMenu(menuItems);
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.showError(error);
                // On error the reload text is shown beside the message, so the user can try
                // again.
                view.showReloadView();
                view.hideLoading();
            }
        });
    }

    private Handler handler = new Handler();
}
