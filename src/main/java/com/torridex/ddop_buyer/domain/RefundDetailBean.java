/*
 * Read-only refund application; every field has a getter and none has a setter.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 一个订单的退换货申请: 服务类型 refundType(0 退货退款, 1 仅退款, 2 换货), 货物状态和原因的 id,
 * 退款金额、说明、凭证图片(逗号分隔)和处理状态 refundStatus(0..6)。
 * statusHasBeanChanged 为 true 时申请已不在可查看的状态。
 */
public class RefundDetailBean {
    private String refundNo;
    private int refundType;
    private int goodsStatus;
    private int refundReason;
    /**
     * A double, unlike the text amounts in the order beans.
     */
    private double refundFee;
    private String remark;
    /**
     * Split on commas to get the individual picture entries.
     */
    private String pics;
    private int refundStatus;
    /**
     * Read through isStatusHasBeanChanged; no code here derives it from refundStatus.
     */
    private boolean statusHasBeanChanged;

    public String getRefundNo() {
        return refundNo;
    }

    public int getRefundType() {
        return refundType;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public int getRefundReason() {
        return refundReason;
    }

    public double getRefundFee() {
        return refundFee;
    }

    public String getRemark() {
        return remark;
    }

    public String getPics() {
        return pics;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public boolean isStatusHasBeanChanged() {
        return statusHasBeanChanged;
    }
}
