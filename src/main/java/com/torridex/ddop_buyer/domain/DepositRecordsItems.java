/*
 * Holds one deposit record: amount, record id, subject, pay method, creation time and level, all
 * as public Strings.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class DepositRecordsItems {
    public String amount;

    public String recordId;

    public String subject;

    public String paymethod;

    public String createTime;

    public String level;
}
