/*
 * Concrete BaseBean subclass with its type argument fixed to AddCartBean.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.AddCartBean;
import com.torridex.ddop_buyer.domain.BaseBean;

public class AddCartApiBean extends BaseBean<AddCartBean> {

}
