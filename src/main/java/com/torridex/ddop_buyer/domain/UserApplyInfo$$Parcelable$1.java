package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android calls this to rebuild UserApplyInfo$$Parcelable instances from a Parcel and to size
 * arrays of them.
 */
final class UserApplyInfo$$Parcelable$1 implements Parcelable.Creator<UserApplyInfo$$Parcelable> {
    @Override
    public UserApplyInfo$$Parcelable createFromParcel(Parcel source) {
        return new UserApplyInfo$$Parcelable(source);
    }

    @Override
    public UserApplyInfo$$Parcelable[] newArray(int size) {
        return new UserApplyInfo$$Parcelable[size];
    }
}
