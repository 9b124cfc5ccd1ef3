/*
 * Declares two callbacks: one receives a UserApplyInfo, the other a String message through
 * showNoticeRead.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.UserApplyInfo;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * 描述：通知详情
 */

public interface ISystemNewsDetail extends MvpView{
    void showApplyInfo(UserApplyInfo applyInfo);
    void showNoticeRead(String msg);
}
