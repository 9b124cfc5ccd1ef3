/*
 * Models one order's detail as a tree of mutable value objects: an outer envelope with a code, an
 * error message and a DataEntity. The DataEntity carries the order's address, amounts, timestamps,
 * refund and chat fields, plus two lists: one of goods lines and one of delivery records. Nothing
 * is computed; each method reads or writes exactly one field, so an object holds only what its
 * setters last received. The three nested classes are static, so each can be created without an
 * enclosing instance and passed around on its own.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class OrderDetailBean {

    /**
     * Null until setData is called, so a reader of getData() must check for null before walking
     * into the order fields.
     */
    private DataEntity data;
    /**
     * Held as a String, so compare it by value with equals rather than ==; no numeric meaning is
     * applied to it here.
     */
    private String code;
    /**
     * Independent of code; setting one never changes the other.
     */
    private String errorMessage;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public DataEntity getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Flat order record with no validation: the int fields start at 0 and every String and List
     * field at null, so a status or type of 0 cannot be told apart from one that was never set.
     */
    public static class DataEntity {

        /**
         * addressId is a primitive int, so it is never null and reads 0 when unset, unlike the
         * String region numbers below.
         */
        private int addressId;
        private String consigneeName;
        private String consigneePhone;
        /**
         * Each region level has a number and a name in separate fields; nothing ties a name to its
         * number, so setting provinceNo leaves provinceName unchanged.
         */
        private String provinceNo;
        private String provinceName;
        private String cityNo;
        private String cityName;
        private String countyNo;
        private String countyName;
        private String detailAddress;
        private String orderCode;
        /**
         * setStatus and setType accept any int; this class defines no allowed range or named
         * constants for them.
         */
        private int status;
        private int type;
        /**
         * Item count as an int, not derived from orderGoodsItems; for example, two goods lines of
         * quantity 3 and 2 do not make this 5 unless a caller sets it so.
         */
        private int quantity;
        /**
         * Money values are text kept exactly as set, so no rounding happens here; arithmetic needs
         * a parse first, e.g. new java.math.BigDecimal("12.50").
         */
        private String originalTotalAmount;
        private String totalAmount;
        private String memberNo;
        private String merchantNo;
        private String merchantName;
        /**
         * Each timestamp is a plain String in whatever format it was set with; nothing here
         * parses, compares or orders them, and any may be null.
         */
        private String createTime;
        private String paymentTime;
        private String deliveryTime;
        private String receiveTime;
        private String orderCancelTime;
        private String dealCancelTime;
        private String chatAccount;
        /**
         * confirmRemainingTime is also text, so a countdown built from it must parse it first.
         */
        private String confirmRemainingTime;
        /**
         * Unlike the int quantity, balanceQuantity is a String, so it may be null and needs
         * parsing before any arithmetic.
         */
        private String balanceQuantity;
        private String refundNo;
        private String refundStatus;
        /**
         * Both lists are kept by reference: the setter stores the caller's list object and the
         * getter returns that same object, so a change made through either side is seen by the
         * other. Each list is null, not empty, until set.
         */
        private List<OrderGoodsItemsEntity> orderGoodsItems;
        private List<OrderDeliveryEntity> orderDelivery;
        private String nickName;
        private String refundFee;
        private String refundCreateTime;
        private String refundDealTime;
        /**
         * paidTotalAmount, oldPaidTotalAmount, totalAmount and originalTotalAmount are four
         * independent strings; none is derived from another, so keeping them consistent is up to
         * whoever sets them.
         */
        private String paidTotalAmount;
        /**
         * The accessors for this field are spelled getdFee and setdFee, with a lowercase d after
         * get and set; code that finds accessors by name must use that exact spelling.
         */
        private String dFee;
        private String oldPaidTotalAmount;

        public String getOldPaidTotalAmount() {
            return oldPaidTotalAmount;
        }

        public void setOldPaidTotalAmount(String oldPaidTotalAmount) {
            this.oldPaidTotalAmount = oldPaidTotalAmount;
        }


        public String getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(String refundNo) {
            this.refundNo = refundNo;
        }

        public String getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(String refundFee) {
            this.refundFee = refundFee;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getRefundCreateTime() {
            return refundCreateTime;
        }

        public void setRefundCreateTime(String refundCreateTime) {
            this.refundCreateTime = refundCreateTime;
        }

        public String getRefundDealTime() {
            return refundDealTime;
        }

        public void setRefundDealTime(String refundDealTime) {
            this.refundDealTime = refundDealTime;
        }

        public String getPaidTotalAmount() {
            return paidTotalAmount;
        }

        public void setPaidTotalAmount(String paidTotalAmount) {
            this.paidTotalAmount = paidTotalAmount;
        }

        public String getdFee() {
            return dFee;
        }

        public void setdFee(String dFee) {
            this.dFee = dFee;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public void setConsigneePhone(String consigneePhone) {
            this.consigneePhone = consigneePhone;
        }

        public void setProvinceNo(String provinceNo) {
            this.provinceNo = provinceNo;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setCityNo(String cityNo) {
            this.cityNo = cityNo;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCountyNo(String countyNo) {
            this.countyNo = countyNo;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setOriginalTotalAmount(String originalTotalAmount) {
            this.originalTotalAmount = originalTotalAmount;
        }

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setOrderCancelTime(String orderCancelTime) {
            this.orderCancelTime = orderCancelTime;
        }

        public void setDealCancelTime(String dealCancelTime) {
            this.dealCancelTime = dealCancelTime;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setChatAccount(String chatAccount) {
            this.chatAccount = chatAccount;
        }

        public void setConfirmRemainingTime(String confirmRemainingTime) {
            this.confirmRemainingTime = confirmRemainingTime;
        }

        public void setBalanceQuantity(String balanceQuantity) {
            this.balanceQuantity = balanceQuantity;
        }

        public void setOrderDelivery(List<OrderDeliveryEntity> orderDelivery) {
            this.orderDelivery = orderDelivery;
        }

        public void setOrderGoodsItems(List<OrderGoodsItemsEntity> orderGoodsItems) {
            this.orderGoodsItems = orderGoodsItems;
        }

        public int getAddressId() {
            return addressId;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneePhone() {
            return consigneePhone;
        }

        public String getProvinceNo() {
            return provinceNo;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityNo() {
            return cityNo;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyNo() {
            return countyNo;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getOriginalTotalAmount() {
            return originalTotalAmount;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getOrderCancelTime() {
            return orderCancelTime;
        }

        public String getDealCancelTime() {
            return dealCancelTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getNickName() {
            return nickName;
        }

        public String getChatAccount() {
            return chatAccount;
        }

        public String getConfirmRemainingTime() {
            return confirmRemainingTime;
        }

        public String getBalanceQuantity() {
            return balanceQuantity;
        }

        public List<OrderDeliveryEntity> getOrderDelivery() {
            return orderDelivery;
        }

        public List<OrderGoodsItemsEntity> getOrderGoodsItems() {
            return orderGoodsItems;
        }

        /**
         * One goods line. It is a separate type from the same-named class nested in OrderListBean,
         * so, although the fields match, instances of one cannot go into a list typed for the
         * other.
         */
        public static class OrderGoodsItemsEntity {

            private String goodsNo;
            private String goodsName;
            private String sizes;
            private String color;
            private String picUrl;
            private String cartType;
            /**
             * price stays text and quantity an int, and nothing here multiplies them; a line
             * total, e.g. "9.90" times 3 giving 29.70, is the caller's to compute after parsing.
             */
            private String price;
            private int quantity;

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setCartType(String cartType) {
                this.cartType = cartType;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setSizes(String sizes) {
                this.sizes = sizes;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getColor() {
                return color;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getCartType() {
                return cartType;
            }

            public String getPrice() {
                return price;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getSizes() {
                return sizes;
            }
        }

        /**
         * Delivery record with its own orderCode and createTime, kept apart from the parent
         * DataEntity's fields of the same names; nothing keeps the two in step.
         */
        public static class OrderDeliveryEntity {

            private String orderCode;
            private String logisticName;
            private String logisticCode;
            private String logisticTrackNo;
            private String createTime;
            private String deliveryReceiptImage;
            /**
             * type is an int that starts at 0 and accepts any value; no meaning is attached to it
             * here.
             */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getLogisticCode() {
                return logisticCode;
            }

            public void setLogisticCode(String logisticCode) {
                this.logisticCode = logisticCode;
            }

            public String getLogisticTrackNo() {
                return logisticTrackNo;
            }

            public void setLogisticTrackNo(String logisticTrackNo) {
                this.logisticTrackNo = logisticTrackNo;
            }

            public String getLogisticName() {
                return logisticName;
            }

            public void setLogisticName(String logisticName) {
                this.logisticName = logisticName;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getDeliveryReceiptImage() {
                return deliveryReceiptImage;
            }

            public void setDeliveryReceiptImage(String deliveryReceiptImage) {
                this.deliveryReceiptImage = deliveryReceiptImage;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
