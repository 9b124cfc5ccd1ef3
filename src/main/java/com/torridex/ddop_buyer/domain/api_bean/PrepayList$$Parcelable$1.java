package com.torridex.ddop_buyer.domain.api_bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for PrepayList$$Parcelable; newArray returns a new array of nulls.
 */
final class PrepayList$$Parcelable$1 implements Parcelable.Creator<PrepayList$$Parcelable> {

    public PrepayList$$Parcelable createFromParcel(Parcel parcel) {
        return new PrepayList$$Parcelable(parcel);
    }

    public PrepayList$$Parcelable[] newArray(int size) {
        return new PrepayList$$Parcelable[size];
    }
}
