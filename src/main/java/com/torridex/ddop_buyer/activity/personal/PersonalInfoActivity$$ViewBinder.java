/*
 * Attaches PersonalInfoActivity's ten view fields to views found in its layout and later lets them
 * go. bind finds each view by id inside source, casts it to the field's declared type and stores
 * it on target. unbind sets the same ten fields back to null. Both methods must match the @Bind
 * fields of the activity, so any field added to bind also needs clearing in unbind.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message that names the quoted field when the id is not in
    // source. A layout that loses any of these ids therefore breaks binding as soon as the
    // activity binds. castView relies on the field's type, for example CircleImageView for
    // portrait.
    view = finder.findRequiredView(source, R.id.civ_portrait, "field 'mPortrait'");
    target.portrait = finder.castView(view, R.id.civ_portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.piv_nickname, "field 'mNickname'");
    target.nickname = finder.castView(view, R.id.piv_nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.piv_name, "field 'mName'");
    target.name = finder.castView(view, R.id.piv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.piv_mobilephone, "field 'mMobilephone'");
    target.mobilePhone = finder.castView(view, R.id.piv_mobilephone, "field 'mMobilephone'");
    view = finder.findRequiredView(source, R.id.piv_telephone, "field 'mTelephone'");
    target.telephone = finder.castView(view, R.id.piv_telephone, "field 'mTelephone'");
    view = finder.findRequiredView(source, R.id.piv_wechat, "field 'mWechat'");
    target.wechat = finder.castView(view, R.id.piv_wechat, "field 'mWechat'");
    view = finder.findRequiredView(source, R.id.piv_district, "field 'mDistrict'");
    target.district = finder.castView(view, R.id.piv_district, "field 'mDistrict'");
    view = finder.findRequiredView(source, R.id.piv_address, "field 'mAddress'");
    target.address = finder.castView(view, R.id.piv_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.piv_postcode, "field 'mPostcode'");
    target.postcode = finder.castView(view, R.id.piv_postcode, "field 'mPostcode'");
    view = finder.findRequiredView(source, R.id.tv_modify, "field 'mModify'");
    target.modifyView = finder.castView(view, R.id.tv_modify, "field 'mModify'");
  }

  @Override public void unbind(T target) {
    target.portrait = null;
    target.nickname = null;
    target.name = null;
    target.mobilePhone = null;
    target.telephone = null;
    target.wechat = null;
    target.district = null;
    target.address = null;
    target.postcode = null;
    target.modifyView = null;
  }
}
