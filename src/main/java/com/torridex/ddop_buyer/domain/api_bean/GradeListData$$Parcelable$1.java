package com.torridex.ddop_buyer.domain.api_bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for GradeListData$$Parcelable; newArray returns a new array of nulls.
 */
final class GradeListData$$Parcelable$1 implements Parcelable.Creator<GradeListData$$Parcelable> {

    public GradeListData$$Parcelable createFromParcel(Parcel parcel) {
        return new GradeListData$$Parcelable(parcel);
    }

    public GradeListData$$Parcelable[] newArray(int size) {
        return new GradeListData$$Parcelable[size];
    }
}
