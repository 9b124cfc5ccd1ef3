/*
 * Holds five string fields (id, type, pushCode, flag, status) carried as response data.
 */
package com.torridex.ddop_buyer.domain;

public class ValApplyData {
    public String id;

    public String type;

    public String pushCode;

    public String flag;

    public String status;
}
