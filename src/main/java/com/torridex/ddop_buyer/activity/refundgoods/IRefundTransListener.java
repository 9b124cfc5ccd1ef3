/*
 * Interface through which the refund screen hands its IRefundPageManagerPresenter to child
 * fragments.
 */
package com.torridex.ddop_buyer.activity.refundgoods;

import com.torridex.ddop_buyer.mvp.presenter.refundpresenter.IRefundPageManagerPresenter;

public interface IRefundTransListener {
    String TAG_EMPTY = "";

    /**
     * 将Presenter对象引用,
     * 通过接口形式传递给子Fragment.
     */
    void attachPresenter(IRefundPageManagerPresenter presenter);

}
