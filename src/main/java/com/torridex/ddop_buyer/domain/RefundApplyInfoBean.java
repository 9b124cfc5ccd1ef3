/*
 * Collects the values of one refund request in private fields with plain accessors: order and
 * refund numbers, an amount with its limit, two UploadIdBean selections, a service number, a
 * comment, image URLs and two flags. No method checks or derives anything, so each getter returns
 * exactly what its setter last stored.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class RefundApplyInfoBean {
    private String orderCode;
    private String refundNo;
    /**
     * amount and amountLimit are doubles with no check between them: setAmount accepts any value,
     * so 120.0 against a limit of 100.0 is stored as is. Binary doubles can also show 0.1 + 0.2 as
     * 0.30000000000000004.
     */
    private double amount;
    private UploadIdBean refundReason;
    /**
     * service is an int that starts at 0 and accepts any value; no meaning is given to its numbers
     * here.
     */
    private int service;
    private UploadIdBean goodStatus;
    private String comment;
    /**
     * Stored and returned by reference, so changes to the returned list alter this object; null
     * until set.
     */
    private List<String> imgUrls;
    private double amountLimit;
    // true: 待发货  false: 发货
    private boolean isUndeliver;
    /**
     * updateFlag starts false like isUndeliver; both change only through their setters.
     */
    private boolean updateFlag;


    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public UploadIdBean getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(UploadIdBean refundReason) {
        this.refundReason = refundReason;
    }

    public UploadIdBean getGoodStatus() {
        return goodStatus;
    }

    public void setGoodStatus(UploadIdBean goodStatus) {
        this.goodStatus = goodStatus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public double getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(double amountLimit) {
        this.amountLimit = amountLimit;
    }

    public boolean isUndeliver() {
        return isUndeliver;
    }

    /**
     * The setter name drops the is prefix: setUndeliver writes isUndeliver, which isUndeliver()
     * reads back.
     */
    public void setUndeliver(boolean undeliver) {
        isUndeliver = undeliver;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }
}
