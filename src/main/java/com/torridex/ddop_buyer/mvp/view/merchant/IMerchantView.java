package com.torridex.ddop_buyer.mvp.view.merchant;

import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * Each implementer fixes T. A raw IMerchantView drops type checks on showMerchants.
 */
public interface IMerchantView<T> extends MvpView {


    void showMerchants(List<T> list);

    void showMerchantMessage(String msg,boolean isError);

    void showMerchantEmpty();

    void showMerchantLoading();

    void hideMerchantLoading();

    void setMerchantRefreshing(boolean refreshing);

    void onMerchantLoadEnd();

    void clearMerchants();

}
