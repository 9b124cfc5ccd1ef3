/*
 * Holds one attribute's numeric id, name and display text.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class AttrListEntity{
    public int id;
    public String attrName;
    public String attrValText;
}
