/*
 * Flat record of a member's application: identity, contact, shop, region codes and names, licence
 * and picture URLs, and status fields, all public strings, annotated so the PG library can produce
 * a parcelable copy.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class UserApplyInfo {
	public String memberName;
	public String type;
	public String cityName;
	public String cityNo;
	public String countyName;
	public String countyNo;
	public String provinceName;
	public String provinceNo;
	public String sex;
	public String shopName;
	public String shopType;
	public String status;
	public String streetNo;
	public String createDate;
	public String keyCode;
	public String mobilePhone;
	public String pushCode;
	public String telephone;
	public String applyStatus;
	public String detailAddress;
	public String identityNo;
	public String identityPicUrl;
	public String otherPlatform;
	public String businessDesc;
	public String businessLicenseNo;
	public String businessLicenseUrl;
	public String memberNo;
}
