package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * createFromParcel builds one bean from the parcel; newArray returns an array of nulls of the
 * given size.
 */
final class DepositRecordsItems$$Parcelable$1
        implements Parcelable.Creator<DepositRecordsItems$$Parcelable>
{
    public DepositRecordsItems$$Parcelable createFromParcel(Parcel parcel)
    {
        return new DepositRecordsItems$$Parcelable(parcel);
    }

    public DepositRecordsItems$$Parcelable[] newArray(int size)
    {
        return new DepositRecordsItems$$Parcelable[size];
    }
}
