/*
 * Starts a search for a tab, showing its results in the given layout container.
 */
package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;

public interface ISearchGmPresenter extends Presenter {
    void search(int tapPosition, String keyword, String categoryNo, String labelName, int layoutId);
}
