package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android calls this to rebuild UserBean$$Parcelable instances from a Parcel and to size arrays of
 * them.
 */
final class UserBean$$Parcelable$1 implements Parcelable.Creator<UserBean$$Parcelable> {
    @Override
    public UserBean$$Parcelable createFromParcel(Parcel source) {
        return new UserBean$$Parcelable(source);
    }

    @Override
    public UserBean$$Parcelable[] newArray(int size) {
        return new UserBean$$Parcelable[size];
    }
}
