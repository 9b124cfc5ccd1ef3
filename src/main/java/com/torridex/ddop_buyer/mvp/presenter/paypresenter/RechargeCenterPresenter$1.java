package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for loadGradeList. On error it hides loading and shows both the message and the empty
 * state, as the offline branch does.
 */
class RechargeCenterPresenter$1 implements DefaultPresenterCallBack<GradeListData> {
    final RechargeCenterPresenter presenter;

    RechargeCenterPresenter$1(RechargeCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GradeListData gradeListData) {
        this.presenter.view.showGradeList(gradeListData);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
        this.presenter.view.showEmptyCart();
    }
}
