/*
 * Declares callbacks for TransferDetailBean.DetailData, GradeListData, an argument-free
 * showLoadFailed and a String deletion message; showLoadFailed matches IBankcardTransferView's and
 * IRechargeCenterView's signature.
 */
package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.TransferDetailBean;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface ITransferDetailView extends MvpView {
    void showTransferDetail(TransferDetailBean.DetailData data);

    void showTransferGrades(GradeListData gradeListData);

    void showLoadFailed();

    void showTransferDeleted(String message);
}
