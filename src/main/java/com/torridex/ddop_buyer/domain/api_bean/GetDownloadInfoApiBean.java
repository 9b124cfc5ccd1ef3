/*
 * BaseBean subclass typed to GetDownloadInfoBean, a class in this same package.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;

public class GetDownloadInfoApiBean extends BaseBean<GetDownloadInfoBean> {

}
