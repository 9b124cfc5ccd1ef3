/*
 * Wraps GradeListData as an Android Parcelable by subclassing it; reading from a Parcel, writing
 * to one and copying from a plain bean are each handed to PGUtils, while CREATOR lets the platform
 * rebuild instances.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class GradeListData$$Parcelable extends GradeListData implements Parcelable {
    /**
     * Android finds this field by the exact name CREATOR, so it must stay public and static.
     */
    public static final Creator<GradeListData$$Parcelable> CREATOR = new ParcelCreator();

    public GradeListData$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public GradeListData$$Parcelable(GradeListData bean) {
        PGUtils.clone(bean, this);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    static final class ParcelCreator implements Parcelable.Creator<GradeListData$$Parcelable> {

        public GradeListData$$Parcelable createFromParcel(Parcel parcel) {
            return new GradeListData$$Parcelable(parcel);
        }

        public GradeListData$$Parcelable[] newArray(int size) {
            return new GradeListData$$Parcelable[size];
        }
    }
}
