package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.BaseBean;
import com.torridex.ddop_buyer.domain.CategoryBean;

import java.util.List;

/**
 * 获取每日推荐分类
 */
public class GetCategoryListApiBean extends BaseBean<List<CategoryBean>> {
}
