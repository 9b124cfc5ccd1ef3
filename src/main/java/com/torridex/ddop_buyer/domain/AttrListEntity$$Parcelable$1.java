package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator exposed as AttrListEntity$$Parcelable.CREATOR. Android calls it to rebuild instances
 * from a Parcel and to allocate typed arrays.
 */
final class AttrListEntity$$Parcelable$1 implements Parcelable.Creator<AttrListEntity$$Parcelable> {
  AttrListEntity$$Parcelable$1() {
  }

  public AttrListEntity$$Parcelable createFromParcel(Parcel in) {
    return new AttrListEntity$$Parcelable(in);
  }

  public AttrListEntity$$Parcelable[] newArray(int size) {
    return new AttrListEntity$$Parcelable[size];
  }
}
