/*
 * Lets a UserBean travel in an Android Parcel by subclassing it and delegating reading, writing
 * and copying to PGUtils. CREATOR rebuilds instances through the Parcel constructor, so reading
 * there and writing in writeToParcel must stay symmetric.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class UserBean$$Parcelable extends UserBean implements Parcelable {
    public static final Creator<UserBean$$Parcelable> CREATOR = new ParcelCreator();

    public UserBean$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    /**
     * Copies an existing profile's fields into a new wrapper for parcelling.
     */
    public UserBean$$Parcelable(UserBean obj) {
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

    static final class ParcelCreator implements Parcelable.Creator<UserBean$$Parcelable> {
        @Override
        public UserBean$$Parcelable createFromParcel(Parcel source) {
            return new UserBean$$Parcelable(source);
        }

        @Override
        public UserBean$$Parcelable[] newArray(int size) {
            return new UserBean$$Parcelable[size];
        }
    }
}
