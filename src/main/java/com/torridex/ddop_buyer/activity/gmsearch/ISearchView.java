/*
 * MVP view contract adding one call to display a given fragment.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.support.v4.app.Fragment;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface ISearchView extends MvpView {

    void showFragment(Fragment f);

}
