/*
 * Looks up each view that ModifyPwdActivity binds with @Bind in the inflated layout and stores it
 * in the matching field, then clears those fields in unbind. bind has to run after the activity
 * has set its content view, because findRequiredView fails when an id is absent. The quoted field
 * description passed with each id is the text reported in that failure.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.XClearEditText;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and then cast to the field's declared type as two separate steps. A
   * missing id and a view of the wrong type are therefore reported separately, and both reports
   * carry the quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cle_first, "field 'mFirst'");
    target.firstPwdInput = finder.castView(view, R.id.cle_first, "field 'mFirst'");
    view = finder.findRequiredView(source, R.id.cle_second, "field 'mSecond'");
    target.secondPwdInput = finder.castView(view, R.id.cle_second, "field 'mSecond'");
    view = finder.findRequiredView(source, R.id.cb_showpwd, "field 'mPWDCheckBox'");
    target.showPwdCheckBox = finder.castView(view, R.id.cb_showpwd, "field 'mPWDCheckBox'");
    view = finder.findRequiredView(source, R.id.rl_showpwd_container, "field 'mCbContainer'");
    target.showPwdContainer = finder.castView(view, R.id.rl_showpwd_container, "field 'mCbContainer'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNext'");
    target.nextButton = finder.castView(view, R.id.tv_next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.tv_pwd_mention, "field 'mPwdMention'");
    target.pwdMentionView = finder.castView(view, R.id.tv_pwd_mention, "field 'mPwdMention'");
  }

  /**
   * Nulling every bound field lets the views go with the activity. The fields must not be read
   * after this runs.
   */
  @Override public void unbind(T target) {
    target.firstPwdInput = null;
    target.secondPwdInput = null;
    target.showPwdCheckBox = null;
    target.showPwdContainer = null;
    target.nextButton = null;
    target.pwdMentionView = null;
  }
}
