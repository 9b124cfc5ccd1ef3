package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.RefundDetailBean;

/**
 * 退款详情列表
 */

public class RefundDetailApiBean extends BaseBean<RefundDetailBean> {
}
