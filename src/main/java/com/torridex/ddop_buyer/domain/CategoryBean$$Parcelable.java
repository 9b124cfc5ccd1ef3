/*
 * Makes CategoryBean sendable through an Android Parcel: a bean is copied into this subclass,
 * written by PGUtils, and rebuilt from the Parcel by CREATOR.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class CategoryBean$$Parcelable extends CategoryBean implements Parcelable {

    /**
     * Android looks up this public static CREATOR field by name when unparcelling, so it must keep
     * this name and type.
     */
    public static final Parcelable.Creator<CategoryBean$$Parcelable> CREATOR = new ParcelCreator();

    /**
     * Fills this from the Parcel through PGUtils, matching writeToParcel.
     */
    public CategoryBean$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    /**
     * Copies the fields of categoryBean into this so it can be parcelled.
     */
    public CategoryBean$$Parcelable(CategoryBean categoryBean) {
        PGUtils.clone(categoryBean,this);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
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
            Parcelable.Creator<CategoryBean$$Parcelable> {
        public CategoryBean$$Parcelable createFromParcel(Parcel parcel) {
            return new CategoryBean$$Parcelable(parcel);
        }

        public CategoryBean$$Parcelable[] newArray(int size) {
            return new CategoryBean$$Parcelable[size];
        }
    }
}
