/*
 * Four string fields, marked with the pg library's @Parcelable annotation.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.baoyz.pg.Parcelable;

@Parcelable
public class PrepayList {
    public String level;
    public String advancePayment;
    //预支比例

    public String goodsNo;
    public String skuNo;
}
