package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;

import java.util.List;

/**
 *  根据时间获取补货回执信息
 */
public class GetReplenishByTimeApiBean extends BaseBean<List<ReplenishByTimeBean>> {
}
