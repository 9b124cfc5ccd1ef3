/*
 * Makes AddressBean an Android Parcelable: CREATOR rebuilds instances from a Parcel through
 * PGUtils.read, and writeToParcel hands the fields to PGUtils.write.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class AddressBean$$Parcelable extends AddressBean implements Parcelable {
  public static final Parcelable.Creator<AddressBean$$Parcelable> CREATOR = new ParcelCreator();

  public AddressBean$$Parcelable(Parcel in) {
    PGUtils.read(this, in);
  }

  /**
   * Copies an existing AddressBean into this Parcelable subclass through PGUtils.clone, so a plain
   * bean can be put in an Intent or Bundle.
   */
  public AddressBean$$Parcelable(AddressBean target) {
    PGUtils.clone(target, this);
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    PGUtils.write(this, dest);
  }

  static final class ParcelCreator implements Parcelable.Creator<AddressBean$$Parcelable> {
    ParcelCreator() {
    }

    public AddressBean$$Parcelable createFromParcel(Parcel in) {
      return new AddressBean$$Parcelable(in);
    }

    public AddressBean$$Parcelable[] newArray(int size) {
      return new AddressBean$$Parcelable[size];
    }
  }
}
