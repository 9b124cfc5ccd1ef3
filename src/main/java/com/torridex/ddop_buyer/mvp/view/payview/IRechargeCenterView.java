package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * showLoadFailed is shared by signature with other views, so one implementing class runs one body
 * for all.
 */
public interface IRechargeCenterView extends MvpView{
    void showGradeList(GradeListData gradeListData);

    void showLoadFailed();

    void showUpgradeCheckResult(String message);
}
