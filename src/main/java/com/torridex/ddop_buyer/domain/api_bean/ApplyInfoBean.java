/*
 * Concrete BaseBean subclass with its type argument fixed to UserApplyInfo.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.UserApplyInfo;

public class ApplyInfoBean extends BaseBean<UserApplyInfo> {

}
