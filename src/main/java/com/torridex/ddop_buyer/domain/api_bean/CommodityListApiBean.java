/*
 * Concrete BaseBean subclass with its type argument fixed to CommodityResultBean.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.CommodityResultBean;

public class CommodityListApiBean extends BaseBean<CommodityResultBean> {

}
