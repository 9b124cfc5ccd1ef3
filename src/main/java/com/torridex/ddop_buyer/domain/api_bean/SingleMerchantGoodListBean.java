/*
 * Holds code, errorMessage and a nested data entity, without extending BaseBean.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.SingleMerchantGoodsList;

import java.util.List;

/**
 * 单个供应商的商品列表
 * */
public class SingleMerchantGoodListBean {
    public String errorMessage;
    public String code;
    public SingleMerchantDataEntity data;

    public class SingleMerchantDataEntity{
        public List<SingleMerchantGoodsList> goodslist;
        /**
         * totalCount is a String here, unlike the int in CategoryCommodityListBean.
         */
        public String totalCount;
    }
}
