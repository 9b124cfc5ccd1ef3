package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.ShareLinkBean;

/**
 * 微分销信息获取管理
 */

public class ShareLinkApiBean extends BaseBean<ShareLinkBean> {
}
