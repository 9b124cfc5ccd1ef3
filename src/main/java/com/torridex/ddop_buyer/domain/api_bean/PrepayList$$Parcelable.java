/*
 * Wraps PrepayList as an Android Parcelable by subclassing it; reading from a Parcel, writing to
 * one and copying from a plain bean are each handed to PGUtils, while CREATOR lets the platform
 * rebuild instances.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class PrepayList$$Parcelable extends PrepayList implements Parcelable {
    public static final Creator<PrepayList$$Parcelable> CREATOR = new ParcelCreator();

    public PrepayList$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public PrepayList$$Parcelable(PrepayList bean) {
        PGUtils.clone(bean, this);
    }

    /**
     * Returns 0, flagging no file descriptors or other special contents in the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    static final class ParcelCreator implements Parcelable.Creator<PrepayList$$Parcelable> {

        public PrepayList$$Parcelable createFromParcel(Parcel parcel) {
            return new PrepayList$$Parcelable(parcel);
        }

        public PrepayList$$Parcelable[] newArray(int size) {
            return new PrepayList$$Parcelable[size];
        }
    }
}
