/*
 * Declares two callbacks: one receives a DataDictListBean to display, the other receives the
 * submission response as a JSON string.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IInputApplyInfoView extends MvpView{

    void showDataDict(DataDictListBean dataDictListBean);

    void showApplySubmitted(String jsonObject);
}
