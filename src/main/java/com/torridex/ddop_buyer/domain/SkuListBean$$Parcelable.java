/*
 * Lets a SkuListBean travel in an Android Parcel by subclassing it and handing field reading,
 * writing and copying to PGUtils. CREATOR, which Android looks up to unmarshal, rebuilds instances
 * through the Parcel constructor, so that constructor and writeToParcel must stay symmetric.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class SkuListBean$$Parcelable extends SkuListBean implements Parcelable {
    public static final Creator<SkuListBean$$Parcelable> CREATOR = new ParcelCreator();

    public SkuListBean$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    /**
     * Copies a plain bean's fields into a new wrapper so an existing SkuListBean can be parcelled.
     */
    public SkuListBean$$Parcelable(SkuListBean obj) {
        PGUtils.clone(obj, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    static final class ParcelCreator implements Parcelable.Creator<SkuListBean$$Parcelable> {
        @Override
        public SkuListBean$$Parcelable createFromParcel(Parcel source) {
            return new SkuListBean$$Parcelable(source);
        }

        @Override
        public SkuListBean$$Parcelable[] newArray(int size) {
            return new SkuListBean$$Parcelable[size];
        }
    }
}
