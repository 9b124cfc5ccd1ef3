/*
 * Upgrade-list response holding code, error message and GradeListData, marked for Parcel support.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;

@Parcelable
public class GetUpgradeListBean {

	public String errorMessage;
	public String code;
    public GradeListData data;
}
