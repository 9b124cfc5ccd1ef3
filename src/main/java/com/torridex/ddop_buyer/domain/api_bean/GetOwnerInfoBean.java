/*
 * BaseBean subclass whose payload is the nested OwnerBean of account counts and amounts.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;

/**
 * 会员服务（查询数量接口）：维护会员帐号信息里订单、补货、可用余额等相关信息
 */
public class GetOwnerInfoBean extends BaseBean<GetOwnerInfoBean.OwnerBean> {

    /**
     * This is a non-static inner class, so each OwnerBean instance holds a reference to an
     * enclosing GetOwnerInfoBean.
     */
    public class OwnerBean {
        public int notPayOrderNum;//未支付订单数量
        public int orderNum;//未完成交易的订单数
        public int replenishNum;//补货回执数量
        public int noticeStationNum;//可用库存数量
        public int subscribeNum;//预约单数量
        public int unshippedNum;//待发货包裹数量

        public int cartNum;
        public int picNum;
        public String applyFlag;//非空：已填写过补充信息
        public String availableAmount;//可用余额

        public int untakeOrderNum;//待使用订单数量
    }
}
