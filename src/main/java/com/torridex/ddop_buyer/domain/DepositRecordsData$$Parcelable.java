/*
 * Gives DepositRecordsData Android Parcelable support through a subclass whose reading, writing
 * and copying each call into PGUtils.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class DepositRecordsData$$Parcelable extends DepositRecordsData
        implements Parcelable
{
    public static final Parcelable.Creator<DepositRecordsData$$Parcelable> CREATOR = new ParcelCreator();

    /**
     * Restores fields from the parcel through PGUtils.read; the data must have been written by
     * writeToParcel of this same class.
     */
    public DepositRecordsData$$Parcelable(Parcel parcel)
    {
        PGUtils.read(this, parcel);
    }

    /**
     * Creates a parcelable counterpart of an existing data object by calling PGUtils.clone with
     * this instance as the target.
     */
    public DepositRecordsData$$Parcelable(DepositRecordsData data)
    {
        PGUtils.clone(data, this);
    }

    public int describeContents()
    {
        // Zero tells Android the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        PGUtils.write(this, parcel);
    }

    /**
     * The static CREATOR uses this factory: parcels are routed to the Parcel constructor, and
     * arrays come back empty at the requested length.
     */
    static final class ParcelCreator
            implements Parcelable.Creator<DepositRecordsData$$Parcelable>
    {
        public DepositRecordsData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DepositRecordsData$$Parcelable(parcel);
        }

        public DepositRecordsData$$Parcelable[] newArray(int size)
        {
            return new DepositRecordsData$$Parcelable[size];
        }
    }
}
