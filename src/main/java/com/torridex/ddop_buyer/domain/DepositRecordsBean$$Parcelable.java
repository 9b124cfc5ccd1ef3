/*
 * Lets DepositRecordsBean travel through an Android Parcel by subclassing it and implementing
 * Parcelable, handing all field work to PGUtils.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class DepositRecordsBean$$Parcelable extends DepositRecordsBean
        implements Parcelable
{
    public static final Parcelable.Creator<DepositRecordsBean$$Parcelable> CREATOR = new ParcelCreator();

    /**
     * Rebuilds an instance by passing this new object and the parcel to PGUtils.read; the parcel
     * must hold data written by this class's writeToParcel.
     */
    public DepositRecordsBean$$Parcelable(Parcel parcel)
    {
        PGUtils.read(this, parcel);
    }

    /**
     * Builds a parcelable instance from an existing bean through PGUtils.clone, with this object
     * as the target.
     */
    public DepositRecordsBean$$Parcelable(DepositRecordsBean bean)
    {
        PGUtils.clone(bean, this);
    }

    public int describeContents()
    {
        // Returns 0, the Parcelable value meaning no special contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        PGUtils.write(this, parcel);
    }

    /**
     * Android rebuilds instances through CREATOR: createFromParcel calls the Parcel constructor,
     * and newArray only allocates an empty array of the requested size.
     */
    static final class ParcelCreator
            implements Parcelable.Creator<DepositRecordsBean$$Parcelable>
    {
        public DepositRecordsBean$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DepositRecordsBean$$Parcelable(parcel);
        }

        public DepositRecordsBean$$Parcelable[] newArray(int size)
        {
            return new DepositRecordsBean$$Parcelable[size];
        }
    }
}
