/*
 * Event pairing one commodity entry with an int position; both are set together by the constructor
 * and each can be changed through its setter. The CommodityFragment handler reads neither value
 * and reacts only to the event arriving.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.domain.CommodityGoodsBean;

/**
 * 商品模式改变回调
 */
public class CommodityModelEvent {
    private CommodityGoodsBean.DataEntity data;
    private int position;

    public CommodityModelEvent(CommodityGoodsBean.DataEntity data, int position) {
        this.data = data;
        this.position = position;
    }

    public CommodityGoodsBean.DataEntity getData() {
        return data;
    }

    public void setData(CommodityGoodsBean.DataEntity data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
