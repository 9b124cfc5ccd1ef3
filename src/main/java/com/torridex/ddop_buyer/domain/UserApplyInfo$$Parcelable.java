package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class UserApplyInfo$$Parcelable extends UserApplyInfo implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when reading a Parcel, so it must keep that
     * name.
     */
    public static final Creator<UserApplyInfo$$Parcelable> CREATOR = new UserApplyInfo$$Parcelable$1();

    public UserApplyInfo$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    /**
     * Wraps a plain UserApplyInfo so it can be written to a Parcel.
     */
    public UserApplyInfo$$Parcelable(UserApplyInfo obj) {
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
