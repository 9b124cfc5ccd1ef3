/*
 * Generated ButterKnife binder for SaveAddressActivity. It fills six fields: the same address-form
 * ids that ManageAddressActivity binds, minus the postcode input.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SaveAddressActivity$$ViewBinder<T extends SaveAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is found by id and cast to its field type. A missing id or a wrong type throws,
    // naming the field from the quoted description, so a layout without one of these ids fails as
    // soon as bind runs.
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.ll_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.et_consignee, "field 'consigneeEdit'");
    target.consigneeEdit = finder.castView(view, R.id.et_consignee, "field 'consigneeEdit'");
    view = finder.findRequiredView(source, R.id.et_consignee_phone, "field 'consigneePhoneEdit'");
    target.consigneePhoneEdit = finder.castView(view, R.id.et_consignee_phone, "field 'consigneePhoneEdit'");
    view = finder.findRequiredView(source, R.id.tv_region, "field 'regionText'");
    target.regionText = finder.castView(view, R.id.tv_region, "field 'regionText'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'detailAddressEdit'");
    target.detailAddressEdit = finder.castView(view, R.id.et_detail_address, "field 'detailAddressEdit'");
    view = finder.findRequiredView(source, R.id.bt_save, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.bt_save, "field 'saveButton'");
  }

  @Override public void unbind(T target) {
    // Clears the six fields only; bind attached no listeners, so after unbind the activity holds
    // no views from this layout.
    target.rootLayout = null;
    target.consigneeEdit = null;
    target.consigneePhoneEdit = null;
    target.regionText = null;
    target.detailAddressEdit = null;
    target.saveButton = null;
  }
}
