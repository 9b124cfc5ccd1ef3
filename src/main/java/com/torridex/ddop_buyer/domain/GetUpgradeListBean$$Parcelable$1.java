package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind CREATOR. newArray returns an array of nulls of the given size.
 */
final class GetUpgradeListBean$$Parcelable$1 implements
		Parcelable.Creator<GetUpgradeListBean$$Parcelable> {
	public GetUpgradeListBean$$Parcelable createFromParcel(Parcel parcel) {
		return new GetUpgradeListBean$$Parcelable(parcel);
	}

	public GetUpgradeListBean$$Parcelable[] newArray(int size) {
		return new GetUpgradeListBean$$Parcelable[size];
	}
}
