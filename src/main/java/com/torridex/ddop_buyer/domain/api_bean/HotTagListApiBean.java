package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.HotTagBean;

import java.util.List;

/**
 *  热门标签
 */

public class HotTagListApiBean extends BaseBean<List<HotTagBean>> {

}
