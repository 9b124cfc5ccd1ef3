/*
 * Lets a UserApplyInfo travel in an Android Parcel by subclassing it and delegating field reading,
 * writing and copying to PGUtils. CREATOR, which Android looks up to unmarshal, builds instances
 * through the Parcel constructor.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class UserApplyInfo$$Parcelable extends UserApplyInfo implements Parcelable {
    public static final Creator<UserApplyInfo$$Parcelable> CREATOR = new ParcelCreator();

    public UserApplyInfo$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    public UserApplyInfo$$Parcelable(UserApplyInfo obj) {
        PGUtils.clone(obj, this);
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    static final class ParcelCreator implements Parcelable.Creator<UserApplyInfo$$Parcelable> {
        @Override
        public UserApplyInfo$$Parcelable createFromParcel(Parcel source) {
            return new UserApplyInfo$$Parcelable(source);
        }

        @Override
        public UserApplyInfo$$Parcelable[] newArray(int size) {
            return new UserApplyInfo$$Parcelable[size];
        }
    }
}
