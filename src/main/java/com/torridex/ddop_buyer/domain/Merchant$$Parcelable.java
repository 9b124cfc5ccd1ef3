/*
 * Subclass of Merchant that adds Android Parcelable support, with PGUtils doing the field reads,
 * writes and copies. Build one from a Merchant with the copy constructor before writing it.
 * CREATOR restores it through the Parcel constructor, and newArray supplies typed arrays. Reads
 * and writes both go through PGUtils, so they stay in step.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class Merchant$$Parcelable extends Merchant implements Parcelable {

    public static final Parcelable.Creator<Merchant$$Parcelable> CREATOR = new ParcelCreator();

    public Merchant$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public Merchant$$Parcelable(Merchant merchant) {
        PGUtils.clone(merchant,this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        PGUtils.write(this, parcel);
    }

    static final class ParcelCreator implements
            Parcelable.Creator<Merchant$$Parcelable> {
        public Merchant$$Parcelable createFromParcel(Parcel parcel) {
            return new Merchant$$Parcelable(parcel);
        }

        public Merchant$$Parcelable[] newArray(int size) {
            return new Merchant$$Parcelable[size];
        }
    }
}
