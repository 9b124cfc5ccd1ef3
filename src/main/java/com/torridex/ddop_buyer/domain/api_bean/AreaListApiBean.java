/*
 * BaseBean subclass carrying an AreaListInfoBean from the districtpicker package.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.zennoro.districtpicker.AreaListInfoBean;
import com.torridex.ddop_buyer.domain.BaseBean;

public class AreaListApiBean extends BaseBean<AreaListInfoBean> {

}
