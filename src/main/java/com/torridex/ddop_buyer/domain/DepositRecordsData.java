/*
 * Holds a total count and the list of deposit record items, marked for parcel support.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

import java.util.List;

@Parcelable
public class DepositRecordsData {
    public String totalCount;

    public List<DepositRecordsItems> items;
}
