package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. newArray returns nulls of the requested size.
 */
final class MenuItem$$Parcelable$1 implements
		Parcelable.Creator<MenuItem$$Parcelable> {
	public MenuItem$$Parcelable createFromParcel(Parcel parcel) {
		return new MenuItem$$Parcelable(parcel);
	}

	public MenuItem$$Parcelable[] newArray(int size) {
		return new MenuItem$$Parcelable[size];
	}
}
