/*
 * Groups a level string, a PrepayList list and a Balance, with amounts kept as strings.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.baoyz.pg.Parcelable;

import java.util.List;

/**
 * app端提前预支金额接口
 */
@Parcelable
public class GradeListData {
    public String level;
    public List<PrepayList> prepayList;
    public Balance balance;

    /**
     * Non-static inner class; each Balance needs an enclosing GradeListData instance.
     */
    public class Balance{
        public String memberType;//会员类型
        public String memberNo;//接口人工号填写为销售人员工号
        public String totalAmount;//总资产
        public String availableAmount;//可用余额
        public String freezeAmount;//冻结余额
    }

}
