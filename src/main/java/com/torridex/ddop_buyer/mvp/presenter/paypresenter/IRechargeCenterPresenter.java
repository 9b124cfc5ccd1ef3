/*
 * Declares the recharge-center presenter: load the grade list and run an upgrade check from two
 * strings, on top of Presenter's hooks.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.IRechargeCenterView;

public interface IRechargeCenterPresenter extends Presenter<IRechargeCenterView> {
    /**
     * 加载列表等级列表
     */
    void loadGradeList();

    void checkUpgrade(String tolPri, String num);
}
