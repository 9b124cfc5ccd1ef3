/*
 * Holds a deposit-records reply: a code, an error message and a DepositRecordsData block, marked
 * for parcel support.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class DepositRecordsBean {

    public String code;

    public DepositRecordsData data;

    public String errorMessage;

}
