package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.BaseBean;

/**
 * 分级通知api
 */

public class LeveTipBean extends BaseBean<AuthorityBean> {
}
