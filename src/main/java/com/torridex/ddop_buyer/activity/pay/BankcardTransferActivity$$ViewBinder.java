/*
 * Connects the views of the bank-card transfer screen to the activity's fields, and later releases
 * them. bind finds each view by its layout id in the given source through the Finder, casts it to
 * the field's declared type and assigns it on the target. unbind sets each of those fifteen fields
 * back to null. bind must run after the layout has been set, because the activity's listeners and
 * presenter callbacks all read these fields afterwards.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.im.svg.CircleImageView;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

/**
 * The bound T lets this binder serve the activity or any subclass of it, since it only touches
 * fields declared in the activity.
 */
public class BankcardTransferActivity$$ViewBinder<T extends BankcardTransferActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the Finder searches, here the activity itself when bound with
     * ButterKnife.bind(this). The quoted field text is only used in the message raised when a view
     * cannot be bound.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required, so a missing id makes binding fail at once rather than leave a
        // null field. castView fails the same way when the view is not of the expected class, such
        // as this round image view.
        target.bankPicView = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bankPic, "field 'mBankPic'"), R.id.iv_bankPic, "field 'mBankPic'");
        target.bankNumberView = (EnCipherTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bankNumber, "field 'mBankNumber'"), R.id.tv_bankNumber, "field 'mBankNumber'");
        target.companyBankNameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_companybankname, "field 'mCompanyBankName'"), R.id.tv_companybankname, "field 'mCompanyBankName'");
        target.bankNameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bankName, "field 'mBankName'"), R.id.tv_bankName, "field 'mBankName'");
        target.selectBankTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_selectbank_text, "field 'mSelectbankText'"), R.id.tv_selectbank_text, "field 'mSelectbankText'");
        target.inputBankLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_input_bank, "field 'mInputBank'"), R.id.rl_input_bank, "field 'mInputBank'");
        target.bankAccountNameInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_bankAccountName, "field 'mBankAccountName'"), R.id.et_bankAccountName, "field 'mBankAccountName'");
        target.inputNameLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_input_name, "field 'mInputName'"), R.id.rl_input_name, "field 'mInputName'");
        target.moneyInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_money, "field 'mMoney'"), R.id.et_money, "field 'mMoney'");
        target.inputMoneyLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_input_money, "field 'mInputMoney'"), R.id.rl_input_money, "field 'mInputMoney'");
        target.confirmSubmitButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_confim_submit, "field 'mConfimSubmit'"), R.id.bt_confim_submit, "field 'mConfimSubmit'");
        // This is the panel the activity slides up and down when the soft keyboard opens and
        // closes.
        target.contentRootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_contentroot, "field 'ContentRoot'"), R.id.rl_contentroot, "field 'ContentRoot'");
        target.companyNameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company_name, "field 'mCompanyName'"), R.id.tv_company_name, "field 'mCompanyName'");
        target.step2Layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_step2, "field 'mLlStep2'"), R.id.ll_step2, "field 'mLlStep2'");
        // The load-error stub is bound here, and showLoadFailed inflates it on first use.
        target.loadFailedStub = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'"), R.id.vs_load_error, "field 'mLoadFailed'");
    }

    /**
     * Nulling the fields drops the activity's references to the view tree. Any later use of these
     * fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.bankPicView = null;
        target.bankNumberView = null;
        target.companyBankNameView = null;
        target.bankNameView = null;
        target.selectBankTextView = null;
        target.inputBankLayout = null;
        target.bankAccountNameInput = null;
        target.inputNameLayout = null;
        target.moneyInput = null;
        target.inputMoneyLayout = null;
        target.confirmSubmitButton = null;
        target.contentRootLayout = null;
        target.companyNameView = null;
        target.step2Layout = null;
        target.loadFailedStub = null;
    }
}
