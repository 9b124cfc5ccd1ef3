/*
 * Adds no methods of its own; it inherits only what MvpView declares.
 */
package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface ICommodityFragmentView extends MvpView {
}
