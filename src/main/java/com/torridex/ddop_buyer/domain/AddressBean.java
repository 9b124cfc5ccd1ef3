/*
 * Holds one delivery address for a member: consignee, province, city and county codes and names,
 * detail text, postal code, flag strings and business-certification display fields. It is
 * Serializable and carries the @Parcelable marker that pairs it with AddressBean$$Parcelable,
 * which extends it and moves its fields through PGUtils. Fields are public and most also have
 * plain getters and setters, but the four certification fields have no accessors. Equality depends
 * on id alone.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class AddressBean implements Serializable{
    /**唯一id*/
    public String id;
    /**会员号*/
    public String memberNo;
    /**收货人姓名*/
    public String consigneeName;
    /**收货人电话号*/
    public String consigneePhone;
    /**省份编号*/
    public String provinceNo;
    /**省份名称*/
    public String provinceName;
    /**城市编号*/
    public String cityNo;
    /**城市名称*/
    public String cityName;
    /**区编号*/
    public String countyNo;
    /**区名称*/
    public String countyName;
    /**详细地址信息*/
    public String detailAddress;
    /**是否是默认地址*/
    public String defaultFlag;
    /**邮政编码*/
    public String postalCode;
    /**
     * Unlike province, city and county, the area has only a name and no matching code field; its
     * setter and getter come after the other accessors.
     */
    public String areaName;

    /**
     * 认证状态
     */
    public String businessState;

    /**
     * 是否展示证件照
     */
    public String showIdCard;

    /**
     * 是否展示营业执照
     */
    public String showBusinessCard;

    /**
     * 营业执照
     */
    public String bussinessCard;

    public void setId(String id) {
        this.id = id;
    }
    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * Kept as a string rather than a boolean, so any marker text is stored as given and nothing
     * here checks it.
     */
    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getId() {
        return id;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyNo() {
        return countyNo;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getPostalCode() {
        return postalCode;
    }


    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Two addresses are equal when their id strings match, whatever the other fields hold, so an
     * edited copy with the same id still matches the original in list lookups such as indexOf. The
     * receiver's id must be non-null before this is called, and a non-AddressBean argument, null
     * included, returns false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof  AddressBean){
            return id.equals(((AddressBean)o).getId());
        }
        return false;
    }
}
