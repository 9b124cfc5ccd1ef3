/*
 * Concrete BaseBean subclass whose payload type is a list of ChannelInfoBean entries.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.ChannelInfoBean;

import java.util.List;

public class ChannelListApiBean extends BaseBean<List<ChannelInfoBean>> {
}
