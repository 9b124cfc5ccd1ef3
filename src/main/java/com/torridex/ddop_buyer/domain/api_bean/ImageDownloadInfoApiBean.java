/*
 * Concrete BaseBean subclass with its type argument fixed to ImageDownloadHistoryBean.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.ImageDownloadHistoryBean;

public class ImageDownloadInfoApiBean extends BaseBean<ImageDownloadHistoryBean> {
}
