/*
 * Marker view interface that adds nothing to MvpView.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.mvp.MvpView;

public interface IPicDownloadView extends MvpView {
}
