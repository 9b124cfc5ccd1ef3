package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.UserBean;

/**
 * 通过会员用户getMemberInfo服务请求的返回bean
 */

public class UserInfoBean extends BaseBean<UserBean> {
}
