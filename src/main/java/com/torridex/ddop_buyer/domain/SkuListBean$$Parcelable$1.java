package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android calls this to rebuild SkuListBean$$Parcelable instances from a Parcel and to size arrays
 * of them.
 */
final class SkuListBean$$Parcelable$1 implements Parcelable.Creator<SkuListBean$$Parcelable> {
    @Override
    public SkuListBean$$Parcelable createFromParcel(Parcel source) {
        return new SkuListBean$$Parcelable(source);
    }

    @Override
    public SkuListBean$$Parcelable[] newArray(int size) {
        return new SkuListBean$$Parcelable[size];
    }
}
