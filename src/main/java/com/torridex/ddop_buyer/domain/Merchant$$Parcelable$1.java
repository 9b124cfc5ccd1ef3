package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. newArray returns nulls of the requested size.
 */
final class Merchant$$Parcelable$1 implements
		Parcelable.Creator<Merchant$$Parcelable> {
	public Merchant$$Parcelable createFromParcel(Parcel parcel) {
		return new Merchant$$Parcelable(parcel);
	}

	public Merchant$$Parcelable[] newArray(int size) {
		return new Merchant$$Parcelable[size];
	}
}
