package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. newArray returns nulls of the requested size.
 */
final class CategoryBean$$Parcelable$1 implements
		Parcelable.Creator<CategoryBean$$Parcelable> {
	public CategoryBean$$Parcelable createFromParcel(Parcel parcel) {
		return new CategoryBean$$Parcelable(parcel);
	}

	public CategoryBean$$Parcelable[] newArray(int size) {
		return new CategoryBean$$Parcelable[size];
	}
}
