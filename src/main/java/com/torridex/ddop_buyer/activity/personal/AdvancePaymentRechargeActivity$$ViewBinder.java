/*
 * Binds five views of AdvancePaymentRechargeActivity by id: the balance text, the recharge button,
 * the two record entries and the root layout. unbind sets them back to null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class AdvancePaymentRechargeActivity$$ViewBinder<T extends AdvancePaymentRechargeActivity> implements ButterKnife.ViewBinder<T> {
   /**
    * Every lookup is required. A missing id or a view of another type throws, and the message
    * names the quoted field. root must be bound too, because showBalance makes it visible.
    */
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.money = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_account_money, "field 'mMoney'"), R.id.tv_account_money, "field 'mMoney'");
      target.recharge = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_recharge, "field 'mRecharge'"), R.id.bt_recharge, "field 'mRecharge'");
      target.aliAndWechat = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_record_alipay, "field 'mAliAndWeichat'"), R.id.piv_record_alipay, "field 'mAliAndWeichat'");
      target.bankCard = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_record_bankcard, "field 'mBankCard'"), R.id.piv_record_bankcard, "field 'mBankCard'");
      target.root = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_advanceroot, "field 'mRoot'"), R.id.rl_advanceroot, "field 'mRoot'");
   }

   /**
    * After this, every field bound above is null.
    */
   @Override
   public void unbind(T target) {
      target.money = null;
      target.recharge = null;
      target.aliAndWechat = null;
      target.bankCard = null;
      target.root = null;
   }
}
