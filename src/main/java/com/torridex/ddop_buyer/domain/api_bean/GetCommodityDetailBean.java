/*
 * Concrete BaseBean subclass typed to a list of CommodityDetail rather than one.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;

import java.util.List;

public class GetCommodityDetailBean extends BaseBean<List<CommodityDetail>> {

}
