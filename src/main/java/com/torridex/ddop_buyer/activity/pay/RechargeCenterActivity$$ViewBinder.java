/*
 * Looks up each view the recharge screen needs by its layout id in the given source, casts it and
 * stores it in the matching field of the target activity. unbind sets the same twenty fields back
 * to null. bind can only succeed after the activity has set its content view, because every lookup
 * goes through findRequiredView. The text passed with each call names the field in the failure
 * message when a view is absent. RechargeCenterActivity reaches this code through
 * ButterKnife.bind(this) in onCreate.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * The type parameter accepts RechargeCenterActivity or any subclass of it. The fields are assigned
 * directly, so they must stay visible from this package.
 */
public class RechargeCenterActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view and then casts it to the field's declared type, so an id
   * whose view has the wrong type fails here rather than at first use. If one lookup throws, the
   * fields after it in this method stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level_v6, "field 'mLevelV6'");
    target.levelV6 = finder.castView(view, R.id.level_v6, "field 'mLevelV6'");
    view = finder.findRequiredView(source, R.id.level_v5, "field 'mLevelV5'");
    target.levelV5 = finder.castView(view, R.id.level_v5, "field 'mLevelV5'");
    view = finder.findRequiredView(source, R.id.level_v4, "field 'mLevelV4'");
    target.levelV4 = finder.castView(view, R.id.level_v4, "field 'mLevelV4'");
    view = finder.findRequiredView(source, R.id.level_v3, "field 'mLevelV3'");
    target.levelV3 = finder.castView(view, R.id.level_v3, "field 'mLevelV3'");
    view = finder.findRequiredView(source, R.id.cb_other_money, "field 'mOtherCheckBox'");
    target.otherMoneyCheckBox = finder.castView(view, R.id.cb_other_money, "field 'mOtherCheckBox'");
    view = finder.findRequiredView(source, R.id.et_othermoney, "field 'mEtOtherMoney'");
    target.otherMoneyInput = finder.castView(view, R.id.et_othermoney, "field 'mEtOtherMoney'");
    view = finder.findRequiredView(source, R.id.tv_othermoney_text, "field 'mOthermoney_text'");
    target.otherMoneyText = finder.castView(view, R.id.tv_othermoney_text, "field 'mOthermoney_text'");
    view = finder.findRequiredView(source, R.id.ll_othermoney_root, "field 'mOthermoney_root'");
    target.otherMoneyRoot = finder.castView(view, R.id.ll_othermoney_root, "field 'mOthermoney_root'");
    view = finder.findRequiredView(source, R.id.tv_recharge_info, "field 'mRechargeInfo'");
    target.rechargeInfo = finder.castView(view, R.id.tv_recharge_info, "field 'mRechargeInfo'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mContentRoot'");
    target.contentRoot = finder.castView(view, R.id.ll_content, "field 'mContentRoot'");
    view = finder.findRequiredView(source, R.id.tv_memberlevel, "field 'mMemberlevel'");
    target.memberLevel = finder.castView(view, R.id.tv_memberlevel, "field 'mMemberlevel'");
    view = finder.findRequiredView(source, R.id.tv_member_balance, "field 'mMemberBalance'");
    target.memberBalance = finder.castView(view, R.id.tv_member_balance, "field 'mMemberBalance'");
    view = finder.findRequiredView(source, R.id.ll_bottom_content, "field 'mBottomContent'");
    target.bottomContent = finder.castView(view, R.id.ll_bottom_content, "field 'mBottomContent'");
    // vs_load_error is bound as the ViewStub itself. The activity inflates it only later, in
    // showLoadFailed.
    view = finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'");
    target.loadFailedStub = finder.castView(view, R.id.vs_load_error, "field 'mLoadFailed'");
    view = finder.findRequiredView(source, R.id.bt_confim_recharge, "field 'mConfimRecharge'");
    target.confirmRechargeButton = finder.castView(view, R.id.bt_confim_recharge, "field 'mConfimRecharge'");
    view = finder.findRequiredView(source, R.id.bt_confim_recharge_final, "field 'mConfimRechargeFinal'");
    target.confirmRechargeFinalButton = finder.castView(view, R.id.bt_confim_recharge_final, "field 'mConfimRechargeFinal'");
    view = finder.findRequiredView(source, R.id.ll_level_one, "field 'mLevelOne'");
    target.levelOneLayout = finder.castView(view, R.id.ll_level_one, "field 'mLevelOne'");
    view = finder.findRequiredView(source, R.id.ll_level_six, "field 'mLevelSix'");
    target.levelSixLayout = finder.castView(view, R.id.ll_level_six, "field 'mLevelSix'");
    view = finder.findRequiredView(source, R.id.et_input_money, "field 'mSixLevelMoney'");
    target.sixLevelMoneyInput = finder.castView(view, R.id.et_input_money, "field 'mSixLevelMoney'");
    view = finder.findRequiredView(source, R.id.sv_ScrollView, "field 'mScrollView'");
    target.scrollView = finder.castView(view, R.id.sv_ScrollView, "field 'mScrollView'");
  }

  /**
   * Clears every reference that bind set. Activity code that touches these fields after unbinding
   * will find null.
   */
  @Override public void unbind(T target) {
    target.levelV6 = null;
    target.levelV5 = null;
    target.levelV4 = null;
    target.levelV3 = null;
    target.otherMoneyCheckBox = null;
    target.otherMoneyInput = null;
    target.otherMoneyText = null;
    target.otherMoneyRoot = null;
    target.rechargeInfo = null;
    target.contentRoot = null;
    target.memberLevel = null;
    target.memberBalance = null;
    target.bottomContent = null;
    target.loadFailedStub = null;
    target.confirmRechargeButton = null;
    target.confirmRechargeFinalButton = null;
    target.levelOneLayout = null;
    target.levelSixLayout = null;
    target.sixLevelMoneyInput = null;
    target.scrollView = null;
  }
}
