/*
 * Groups replenishment goods under one merchant; the reply fields are read-only, while selected
 * can be changed locally.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 补货回执按商户分组: 商户及其下的商品。selected 只在本地记录整组是否勾选。
 */
public class ReplenishByMerchantBean {
    private String merchantNo;
    private String merchantName;
    private List<ReplenishByTimeBean> goodsList;
    /**
     * This flag is not tied to the items' own flags; keeping group and item selection in step is
     * left to the caller.
     */
    private boolean selected;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<ReplenishByTimeBean> getGoodsList() {
        return goodsList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
