package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;

import java.util.List;

/**
 * 通过供应商统计补货回执
 *
 */
public class GetReplenishByMerchantApiBean extends BaseBean<List<ReplenishByMerchantBean>> {
}
