package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.OrderRecordDataBean;

/**
 * 预支消费记录详情
 */

public class OrderRecordApiBean extends BaseBean<OrderRecordDataBean> {
}
