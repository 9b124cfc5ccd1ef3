package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator returned through CREATOR. newArray yields an array of nulls.
 */
final class InquireInfo$$Parcelable$1 implements
		Parcelable.Creator<InquireInfo$$Parcelable> {
	public InquireInfo$$Parcelable createFromParcel(Parcel parcel) {
		return new InquireInfo$$Parcelable(parcel);
	}

	public InquireInfo$$Parcelable[] newArray(int size) {
		return new InquireInfo$$Parcelable[size];
	}
}
