package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class UserBean$$Parcelable extends UserBean implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when reading a Parcel, so it must keep that
     * name.
     */
    public static final Creator<UserBean$$Parcelable> CREATOR = new UserBean$$Parcelable$1();

    public UserBean$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public UserBean$$Parcelable(UserBean obj) {
        PGUtils.clone(obj, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }
}
