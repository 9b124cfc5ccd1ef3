/*
 * Member profile and default delivery address held as public strings, annotated for the PG parcel
 * library and cloneable for shallow copies. The username accessor reads the phone from the
 * application singleton rather than the field, so the field matters only to code that reads it
 * directly.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;
import com.torridex.ddop_buyer.ZJSJApplication;

@Parcelable
public class UserBean implements Cloneable {
    public String nickName;
    public String iconUrl;
    public String memberName;
    public String sex;
    public String mobilePhone;
    public String telephone;
    public String memberLevel;
    public String wechatNo;
    public String memberNo;
    public String consigneeName;
    public String consigneePhone;
    public String provinceNo;
    public String provinceName;
    public String cityNo;
    public String cityName;
    public String areaName;
    public String countyNo;
    public String countyName;
    public String detailAddress;
    public String defaultFlag;
    public String postalCode;
    public String username;

    /**
     * super.clone returns a shallow copy; because the class implements Cloneable, Object.clone
     * does not throw here, and the null return is reached only if the catch runs. All fields are
     * immutable strings, so the copy shares no mutable state with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Ignores the username field and returns ZJSJApplication.getInstance().getPhone(), so a value
     * passed to setUsername is never returned here.
     */
    public String getUsername() {
        return ZJSJApplication.getInstance().getPhone();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "nickName='" + nickName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", memberName='" + memberName + '\'' +
                ", sex='" + sex + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", telephone='" + telephone + '\'' +
                ", memberLevel='" + memberLevel + '\'' +
                ", wechatNo='" + wechatNo + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneePhone='" + consigneePhone + '\'' +
                ", provinceNo='" + provinceNo + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityNo='" + cityNo + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", countyNo='" + countyNo + '\'' +
                ", countyName='" + countyName + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", defaultFlag='" + defaultFlag + '\'' +
                ", postalCode='" + postalCode + '\'' +
                '}';
    }
}
