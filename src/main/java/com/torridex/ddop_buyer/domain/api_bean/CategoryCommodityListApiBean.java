package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;

/**
 * 根据分类Id获取商品
 */

public class CategoryCommodityListApiBean extends BaseBean<CategoryCommodityListBean> {
}
