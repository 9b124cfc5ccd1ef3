/*
 * BaseBean subclass whose payload is a list of AddressBean entries.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.BaseBean;

import java.util.List;

public class ReceiverAddressBean extends BaseBean<List<AddressBean>> {
}
