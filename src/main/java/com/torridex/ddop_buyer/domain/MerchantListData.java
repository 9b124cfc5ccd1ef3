/*
 * Merchant list payload: a page of Merchant records plus a total count.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 这是对商户列表的data部分的数据
 */
public class MerchantListData {
    public List<Merchant> list; //商户列表
    public int totalCount;
}
