/*
 * Subclass of InquireInfo that lets it travel in an Android Parcel, with PGUtils doing the field
 * reads, writes and copies. Build one from an existing InquireInfo with the copy constructor, then
 * write it. CREATOR calls the Parcel constructor to restore it, and newArray supplies typed
 * arrays, as the Parcelable contract requires. describeContents returns 0, so no special content
 * is flagged.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class InquireInfo$$Parcelable extends InquireInfo implements Parcelable {

    public static final Parcelable.Creator<InquireInfo$$Parcelable> CREATOR = new ParcelCreator();

    public InquireInfo$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public InquireInfo$$Parcelable(InquireInfo inquireInfo) {
        PGUtils.clone(inquireInfo,this);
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
            Parcelable.Creator<InquireInfo$$Parcelable> {
        public InquireInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new InquireInfo$$Parcelable(parcel);
        }

        public InquireInfo$$Parcelable[] newArray(int size) {
            return new InquireInfo$$Parcelable[size];
        }
    }
}
