/*
 * Makes AttrListEntity an Android Parcelable. The Parcel constructor fills fields through
 * PGUtils.read, writeToParcel writes them through PGUtils.write, and the copy constructor takes
 * them from a plain AttrListEntity through PGUtils.clone. CREATOR lets Android rebuild single
 * instances and allocate arrays of them.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class AttrListEntity$$Parcelable extends AttrListEntity implements Parcelable {
  public static final Parcelable.Creator<AttrListEntity$$Parcelable> CREATOR = new ParcelCreator();

  public AttrListEntity$$Parcelable(Parcel in) {
    PGUtils.read(this, in);
  }

  public AttrListEntity$$Parcelable(AttrListEntity target) {
    PGUtils.clone(target, this);
  }

  /**
   * Zero tells Android the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    PGUtils.write(this, dest);
  }

  static final class ParcelCreator implements Parcelable.Creator<AttrListEntity$$Parcelable> {
    ParcelCreator() {
    }

    public AttrListEntity$$Parcelable createFromParcel(Parcel in) {
      return new AttrListEntity$$Parcelable(in);
    }

    public AttrListEntity$$Parcelable[] newArray(int size) {
      return new AttrListEntity$$Parcelable[size];
    }
  }
}
