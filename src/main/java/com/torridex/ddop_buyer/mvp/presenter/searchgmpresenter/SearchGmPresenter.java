/*
 * Swaps the search result area between a goods result fragment and a merchant result fragment.
 * search creates a fresh fragment for the chosen tab (0 for goods, any other value for merchants),
 * and showResultFragment passes the query to it through a Bundle. The first fragment is added
 * directly, and later ones replace it and go on the back stack. currentFragment holds the fragment
 * shown last and decides whether a new transaction is made.
 */
package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torridex.ddop_buyer.activity.gmsearch.GoodSearchResultFragment;
import com.torridex.ddop_buyer.activity.gmsearch.ISearchView;
import com.torridex.ddop_buyer.activity.gmsearch.MerchantSearchResultFragment;
import com.torridex.ddop_buyer.activity.gmsearch.OnSearchActionListener;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.MvpView;

public class SearchGmPresenter implements ISearchGmPresenter {
    BaseActivity activity;
    ISearchView searchView;
    private FragmentManager fragmentManager;
    GoodSearchResultFragment goodsFragment;
    MerchantSearchResultFragment merchantFragment;
    Fragment currentFragment;

    /**
     * The view passed in must be a BaseActivity, since it is cast to one to get its support
     * FragmentManager, and anything else throws ClassCastException.
     */
    public SearchGmPresenter(ISearchView searchView) {
        this.searchView = searchView;
        activity = (BaseActivity) searchView;
        fragmentManager = activity.getSupportFragmentManager();
    }

    private void switchFragment(int tapPosition, String ketWord, int layoutId, String userName, final String httpUri) {
        if (tapPosition == 0) {
            goodsFragment = new GoodSearchResultFragment();
            showResultFragment(tapPosition, merchantFragment, goodsFragment, layoutId, ketWord, userName, httpUri);
        } else {
                merchantFragment = new MerchantSearchResultFragment();
            showResultFragment(tapPosition, goodsFragment, merchantFragment, layoutId, ketWord, userName, httpUri);
        }
    }

    @Override
    public void search(int tapPosition, String ketWord, String userName, String httpUri, int layoutId) {
        switchFragment(tapPosition, ketWord, layoutId, userName, httpUri);
    }

    @Override
    public void attachView(MvpView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * 商品或者商户结果界面切换
     * @param tapPosition
     * @param oldfg
     * @param newfg
     * @param layoutId
     * @param ketWord
     * @param name
     * @param httpUri
     */
    public void showResultFragment(int tapPosition, Fragment oldfg, Fragment newfg, int layoutId, String ketWord, String name, String httpUri) {

        final FragmentTransaction et = fragmentManager.beginTransaction().setCustomAnimations
                (android.R.anim                                                                                                                              .fade_in, android.R.anim.fade_out);
        // Arguments are set only when the fragment changes, with the three strings stored under
        // _key, _CATEGORENO and _labelName; otherwise the current fragment is re-queried directly
        // and must implement OnSearchActionListener for that cast.
        if (currentFragment != newfg) {
            Bundle bundle = new Bundle();
            bundle.putString("_key", ketWord);
            bundle.putString("_CATEGORENO", name);
            bundle.putString("_labelName", httpUri);
            newfg.setArguments(bundle);
            //如果currentFragment为空，证明还没有初始化
            if (currentFragment == null)
                et.add(layoutId, newfg).commit();
            else {
                // Adding to the back stack lets Back return to the previous result fragment.
                et.replace(layoutId, newfg);
                et.addToBackStack(null);
                et.commit();
            }
        }else {
            //当前界面已显示，直接重新查询
            ((OnSearchActionListener)currentFragment).onSearch(tapPosition, ketWord, name, httpUri);

        }
        // Updated in both branches, so the next call compares against the fragment just shown.
        currentFragment = newfg;

    }


}
