/*
 * Assigns thirty-two views of the application form to InputApplyInfoActivity's fields; unbind
 * nulls the same thirty-two. Each pair of lines finds a view by id and casts it to the field's
 * declared type. If the id is missing or the type doesn't fit, bind stops with an error quoting
 * the field name. Several ids differ from their fields, for example et_selectCity to cityEdit,
 * bussinesscard to businessLicenseEdit and tv_show_name to platformText. Renaming either side
 * therefore means changing the id, the field and the quoted name together. Nothing here sets text
 * or listeners.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class InputApplyInfoActivity$$ViewBinder<T extends InputApplyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent of the others. Radio buttons are bound before their groups, and
   * that order has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rb_nan and rb_nv go to radioMale and radioFemale; their group, sexGroup, is bound further
    // down from rg_sex.
    view = finder.findRequiredView(source, R.id.rb_nan, "field 'radioMale'");
    target.radioMale = finder.castView(view, R.id.rb_nan, "field 'radioMale'");
    view = finder.findRequiredView(source, R.id.rb_nv, "field 'radioFemale'");
    target.radioFemale = finder.castView(view, R.id.rb_nv, "field 'radioFemale'");
    // Shop-type radios; their group, shopTypeGroup, is bound further down from rg_shop_type.
    view = finder.findRequiredView(source, R.id.rb_realshop, "field 'radioRealShop'");
    target.radioRealShop = finder.castView(view, R.id.rb_realshop, "field 'radioRealShop'");
    view = finder.findRequiredView(source, R.id.rb_netshop, "field 'radioNetShop'");
    target.radioNetShop = finder.castView(view, R.id.rb_netshop, "field 'radioNetShop'");
    // Contact and address fields: name, phone, address title, the city field from et_selectCity,
    // the detailed address and the telephone.
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.et_name, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.et_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.address_title, "field 'addressTitle'");
    target.addressTitle = finder.castView(view, R.id.address_title, "field 'addressTitle'");
    view = finder.findRequiredView(source, R.id.et_selectCity, "field 'cityEdit'");
    target.cityEdit = finder.castView(view, R.id.et_selectCity, "field 'cityEdit'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.et_address, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.et_Telephone, "field 'telephoneEdit'");
    target.telephoneEdit = finder.castView(view, R.id.et_Telephone, "field 'telephoneEdit'");
    // Text fields for the id card, the business license (id bussinesscard) and the business
    // description (id et_BusinessState).
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'idCardEdit'");
    target.idCardEdit = finder.castView(view, R.id.et_idcard, "field 'idCardEdit'");
    view = finder.findRequiredView(source, R.id.bussinesscard, "field 'businessLicenseEdit'");
    target.businessLicenseEdit = finder.castView(view, R.id.bussinesscard, "field 'businessLicenseEdit'");
    view = finder.findRequiredView(source, R.id.et_BusinessState, "field 'businessDescEdit'");
    target.businessDescEdit = finder.castView(view, R.id.et_BusinessState, "field 'businessDescEdit'");
    // Root layout, the check box from cb_selectmore and the text from tv_show_name.
    view = finder.findRequiredView(source, R.id.ll_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.ll_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.cb_selectmore, "field 'selectMoreCheck'");
    target.selectMoreCheck = finder.castView(view, R.id.cb_selectmore, "field 'selectMoreCheck'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'platformText'");
    target.platformText = finder.castView(view, R.id.tv_show_name, "field 'platformText'");
    // Picture slots for the id card and the business card; their delete icons are bound further
    // down.
    view = finder.findRequiredView(source, R.id.iv_add_idcard, "field 'idCardImage'");
    target.idCardImage = finder.castView(view, R.id.iv_add_idcard, "field 'idCardImage'");
    view = finder.findRequiredView(source, R.id.iv_add_bussinessCard, "field 'businessCardImage'");
    target.businessCardImage = finder.castView(view, R.id.iv_add_bussinessCard, "field 'businessCardImage'");
    // The shop-type group, the net-shop type row and the net-shop name field.
    view = finder.findRequiredView(source, R.id.rg_shop_type, "field 'shopTypeGroup'");
    target.shopTypeGroup = finder.castView(view, R.id.rg_shop_type, "field 'shopTypeGroup'");
    view = finder.findRequiredView(source, R.id.rl_netshop_type, "field 'netShopTypeLayout'");
    target.netShopTypeLayout = finder.castView(view, R.id.rl_netshop_type, "field 'netShopTypeLayout'");
    view = finder.findRequiredView(source, R.id.netshop_name, "field 'netShopNameEdit'");
    target.netShopNameEdit = finder.castView(view, R.id.netshop_name, "field 'netShopNameEdit'");
    view = finder.findRequiredView(source, R.id.rl_business, "field 'businessLayout'");
    target.businessLayout = finder.castView(view, R.id.rl_business, "field 'businessLayout'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'infoText'");
    target.infoText = finder.castView(view, R.id.tv_info, "field 'infoText'");
    view = finder.findRequiredView(source, R.id.fl_province_more, "field 'provinceMoreLayout'");
    target.provinceMoreLayout = finder.castView(view, R.id.fl_province_more, "field 'provinceMoreLayout'");
    // Invite code field; its divider, inviteCodeLine, is bound after the delete icons.
    view = finder.findRequiredView(source, R.id.et_invitecode, "field 'inviteCodeEdit'");
    target.inviteCodeEdit = finder.castView(view, R.id.et_invitecode, "field 'inviteCodeEdit'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'sexGroup'");
    target.sexGroup = finder.castView(view, R.id.rg_sex, "field 'sexGroup'");
    view = finder.findRequiredView(source, R.id.iv_idcard_delete, "field 'idCardDeleteImage'");
    target.idCardDeleteImage = finder.castView(view, R.id.iv_idcard_delete, "field 'idCardDeleteImage'");
    view = finder.findRequiredView(source, R.id.iv_bussinessCard_delete, "field 'businessCardDeleteImage'");
    target.businessCardDeleteImage = finder.castView(view, R.id.iv_bussinessCard_delete, "field 'businessCardDeleteImage'");
    view = finder.findRequiredView(source, R.id.line_invitecode, "field 'inviteCodeLine'");
    target.inviteCodeLine = finder.castView(view, R.id.line_invitecode, "field 'inviteCodeLine'");
    // The form's scroll container, the prompt text and the address root layout.
    view = finder.findRequiredView(source, R.id.sv_applyinfo_content, "field 'contentScroll'");
    target.contentScroll = finder.castView(view, R.id.sv_applyinfo_content, "field 'contentScroll'");
    view = finder.findRequiredView(source, R.id.tv_Prompt, "field 'promptText'");
    target.promptText = finder.castView(view, R.id.tv_Prompt, "field 'promptText'");
    view = finder.findRequiredView(source, R.id.ll_address_root, "field 'addressRoot'");
    target.addressRoot = finder.castView(view, R.id.ll_address_root, "field 'addressRoot'");
  }

  /**
   * Clears all thirty-two fields. Each field added to bind needs a matching line here, or the
   * activity keeps that view after unbind.
   */
  @Override public void unbind(T target) {
    target.radioMale = null;
    target.radioFemale = null;
    target.radioRealShop = null;
    target.radioNetShop = null;
    target.nameEdit = null;
    target.phoneEdit = null;
    target.addressTitle = null;
    target.cityEdit = null;
    target.addressEdit = null;
    target.telephoneEdit = null;
    target.idCardEdit = null;
    target.businessLicenseEdit = null;
    target.businessDescEdit = null;
    target.rootLayout = null;
    target.selectMoreCheck = null;
    target.platformText = null;
    target.idCardImage = null;
    target.businessCardImage = null;
    target.shopTypeGroup = null;
    target.netShopTypeLayout = null;
    target.netShopNameEdit = null;
    target.businessLayout = null;
    target.infoText = null;
    target.provinceMoreLayout = null;
    target.inviteCodeEdit = null;
    target.sexGroup = null;
    target.idCardDeleteImage = null;
    target.businessCardDeleteImage = null;
    target.inviteCodeLine = null;
    target.contentScroll = null;
    target.promptText = null;
    target.addressRoot = null;
  }
}
