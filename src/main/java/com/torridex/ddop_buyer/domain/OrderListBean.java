/*
 * Models a list of orders as mutable value objects: an envelope of code, error message and a
 * DataEntity holding a total count and a list of OrderListEntity summaries, each with its own
 * goods lines. Apart from the selection flag, every field only stores what its setter last
 * received, and every getter returns it unchanged. All nested classes are static and separate from
 * the look-alike classes in OrderDetailBean, so objects cannot be passed between the two trees.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class OrderListBean {

    /**
     * Null until setData is called; check it before reading totalCount or the list.
     */
    private DataEntity data;
    private String code;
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

    public static class DataEntity {

        /**
         * totalCount is stored apart from orderList and never computed from its size, so the two
         * can differ, e.g. 57 alongside a 10-entry list; do not infer one from the other.
         */
        private int totalCount;
        /**
         * Kept by reference and null, not empty, until setOrderList runs; the getter returns the
         * same list object.
         */
        private List<OrderListEntity> orderList;

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setOrderList(List<OrderListEntity> orderList) {
            this.orderList = orderList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<OrderListEntity> getOrderList() {
            return orderList;
        }

        /**
         * Summary of one order; int fields start at 0 and reference fields at null, with no checks
         * on any value set.
         */
        public static class OrderListEntity {

            private int addressId;
            private String memberNo;
            private String merchantNo;
            private String merchantName;
            /**
             * memberName and memberPhone exist here but not on OrderDetailBean.DataEntity, which
             * carries consignee fields instead, so these values have no same-named counterpart in
             * the detail type.
             */
            private String memberName;
            private String memberPhone;
            private String orderCode;
            /**
             * status and type accept any int; no range or constants are defined here.
             */
            private int status;
            private int quantity;
            /**
             * Amounts are text kept exactly as set, so they need parsing before arithmetic;
             * refundFee below is likewise never related to totalAmount here.
             */
            private String originalTotalAmount;
            private String totalAmount;
            private int type;
            private String chatAccount;
            /**
             * Unlike quantity, balanceQuantity is a String and may be null.
             */
            private String balanceQuantity;
            /**
             * Stored and returned by reference, so edits to the returned list change this entity;
             * null until set.
             */
            private List<OrderGoodsItemsEntity> orderGoodsItems;
            private String refundNo;
            private String refundStatus;
            private String refundFee;
            private String refundCreateTime;
            private String refundDealTime;
            private String nickName;
            /**
             * Selection flag that, unlike the other fields, has a starting value, false. Both
             * setIsSelected and setSelected write it and isSelected() reads it, so either setter
             * can be used.
             */
            private boolean isSelected = false;

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * Same effect as setSelected: both assign the one flag.
             */
            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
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

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setMemberPhone(String memberPhone) {
                this.memberPhone = memberPhone;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setOriginalTotalAmount(String originalTotalAmount) {
                this.originalTotalAmount = originalTotalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setChatAccount(String chatAccount) {
                this.chatAccount = chatAccount;
            }

            public void setBalanceQuantity(String balanceQuantity) {
                this.balanceQuantity = balanceQuantity;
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

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setOrderGoodsItems(List<OrderGoodsItemsEntity> orderGoodsItems) {
                this.orderGoodsItems = orderGoodsItems;
            }

            public int getAddressId() {
                return addressId;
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

            public String getMemberName() {
                return memberName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getMemberPhone() {
                return memberPhone;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public int getStatus() {
                return status;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getOriginalTotalAmount() {
                return originalTotalAmount;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public int getType() {
                return type;
            }

            public String getChatAccount() {
                return chatAccount;
            }

            public String getBalanceQuantity() {
                return balanceQuantity;
            }

            public List<OrderGoodsItemsEntity> getOrderGoodsItems() {
                return orderGoodsItems;
            }

            /**
             * Goods line of a list entry; a distinct type from OrderDetailBean's
             * OrderGoodsItemsEntity despite identical fields, so converting between them means
             * copying field by field.
             */
            public static class OrderGoodsItemsEntity {

                private String goodsNo;
                private String goodsName;
                private String sizes;
                private String color;
                private String picUrl;
                private String cartType;
                /**
                 * price is text and is never combined with quantity here; a total for "9.90" and 3
                 * is 29.70 only after a caller parses and multiplies.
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
        }
    }
}
