/*
 * Full merchant record: extends IMerchant with blacklist and rest status, rest window, goods
 * count, stall, category, an id and a paging flag.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class Merchant extends IMerchant {
    public String blacklistFlag;//1.未拉黑；2.已拉黑
    public String operateStatus;//0 营业；1.休息；
    public String closeStartTime;
    public String closeEndTime;
    public int goodsNum;
    public String stallNo; //摊位号
    public String categoryName; //商户分类名称
    public String Id;//接口“请求或返回”中的一个id

    public String flag; //列表数据分页的标志，如果为空，说明是最后一页了，不为空，代表不是最后一页，不能凭借totalCount来判断列表是否为0
}
