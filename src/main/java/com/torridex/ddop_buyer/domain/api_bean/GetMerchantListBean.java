package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.MerchantListData;

/**
 * 通过不同属性获取所有供应商的ID
 */
public class GetMerchantListBean extends BaseBean<MerchantListData> {
}
