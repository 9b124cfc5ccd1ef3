/*
 * Adds Android Parcel support to GetUpgradeListBean by subclassing it and handing field reading,
 * writing and copying to PGUtils. Wrap an existing bean with the copy constructor before writing
 * it. CREATOR rebuilds an instance through the Parcel constructor, and since both directions go
 * through PGUtils they stay in step.
 */
package com.torridex.ddop_buyer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class GetUpgradeListBean$$Parcelable extends GetUpgradeListBean
		implements Parcelable {

	public static final Parcelable.Creator<GetUpgradeListBean$$Parcelable> CREATOR = new ParcelCreator();

	public GetUpgradeListBean$$Parcelable(Parcel in) {
		PGUtils.read(this, in);
	}

	public GetUpgradeListBean$$Parcelable(GetUpgradeListBean bean) {
		PGUtils.clone(bean, this);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		PGUtils.write(this, parcel);
	}

	static final class ParcelCreator implements
			Parcelable.Creator<GetUpgradeListBean$$Parcelable> {
		public GetUpgradeListBean$$Parcelable createFromParcel(Parcel parcel) {
			return new GetUpgradeListBean$$Parcelable(parcel);
		}

		public GetUpgradeListBean$$Parcelable[] newArray(int size) {
			return new GetUpgradeListBean$$Parcelable[size];
		}
	}
}
