/*
 * Makes MenuItem sendable through an Android Parcel: an item is copied into this subclass, written
 * by PGUtils, and rebuilt from the Parcel by CREATOR, so both the write and read paths go through
 * PGUtils.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class MenuItem$$Parcelable extends MenuItem implements Parcelable {

    /**
     * Android finds CREATOR by this exact name when unparcelling, so renaming it breaks reading.
     */
    public static final Parcelable.Creator<MenuItem$$Parcelable> CREATOR = new ParcelCreator();

    /**
     * Fills this from the Parcel through PGUtils, matching writeToParcel.
     */
    public MenuItem$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    /**
     * Copies the fields of menuItem into this so it can be parcelled.
     */
    public MenuItem$$Parcelable(MenuItem menuItem) {
        PGUtils.clone(menuItem,this);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        PGUtils.write(this, parcel);
    }

    /**
     * Creator behind CREATOR. newArray returns nulls of the requested size.
     */
    static final class ParcelCreator implements
            Parcelable.Creator<MenuItem$$Parcelable> {
        public MenuItem$$Parcelable createFromParcel(Parcel parcel) {
            return new MenuItem$$Parcelable(parcel);
        }

        public MenuItem$$Parcelable[] newArray(int size) {
            return new MenuItem$$Parcelable[size];
        }
    }
}
