package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * createFromParcel builds one bean from the parcel; newArray returns an array of nulls of the
 * given size.
 */
final class DepositRecordsData$$Parcelable$1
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
