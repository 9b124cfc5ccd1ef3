package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * createFromParcel builds one bean from the parcel; newArray returns an array of nulls of the
 * given size.
 */
final class DepositRecordsBean$$Parcelable$1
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
