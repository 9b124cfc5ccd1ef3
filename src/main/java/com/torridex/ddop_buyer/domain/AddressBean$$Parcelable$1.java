package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator exposed as AddressBean$$Parcelable.CREATOR. Android calls it to rebuild instances from a
 * Parcel and to allocate typed arrays.
 */
final class AddressBean$$Parcelable$1 implements Parcelable.Creator<AddressBean$$Parcelable> {
  AddressBean$$Parcelable$1() {
  }

  public AddressBean$$Parcelable createFromParcel(Parcel in) {
    return new AddressBean$$Parcelable(in);
  }

  public AddressBean$$Parcelable[] newArray(int size) {
    return new AddressBean$$Parcelable[size];
  }
}
