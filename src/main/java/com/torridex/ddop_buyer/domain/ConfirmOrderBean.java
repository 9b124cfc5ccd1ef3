/*
 * Models the reply to an order confirmation: a result code and an error message wrapped around a
 * data block. The data block holds merchants, and each merchant holds its goods lines, so the
 * nesting runs DataEntity to MerchantListEntity to GoodsListEntity, each keeping a list of the
 * next. Totals, fees and quantities are stored as received. Nothing here adds goods into merchant
 * totals or merchants into the order total, so the figures agree only if whoever fills them in
 * makes them agree.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * Top-level wrapper; data stays null until setData is called, so callers should check code or data
 * before reading deeper.
 */
public class ConfirmOrderBean {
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

    /**
     * A static nested class, so it can be created without a ConfirmOrderBean instance and filled
     * on its own.
     */
    public static class DataEntity {
        /**
         * The delivery fee and total price are doubles, but totalQuantity is a String, so fees and
         * prices can be added directly while quantities must be parsed first.
         */
        private double totalDelieveryFee;

        private String memberNo;
        private String totalQuantity;
        private double totalPrice;
        /**
         * One entry per merchant in the order; the list reference is kept as given, and null if
         * never set.
         */
        private List<MerchantListEntity> merchantList;

        public double getTotalDelieveryFee() {
            return totalDelieveryFee;
        }

        public void setTotalDelieveryFee(double totalDelieveryFee) {
            this.totalDelieveryFee = totalDelieveryFee;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public void setMerchantList(List<MerchantListEntity> merchantList) {
            this.merchantList = merchantList;
        }

        public List<MerchantListEntity> getMerchantList() {
            return merchantList;
        }

        /**
         * One merchant's part of the order: its own delivery fee, its order total and the goods it
         * supplies. The type value is kept as raw text and is not interpreted here.
         */
        public static class MerchantListEntity {
            private double delieveryFee;
            private double orderTotalPrice;

            private String merchantName;
            private String merchantNo;

            private String type;

            private List<GoodsListEntity> goodsList;

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public double getDelieveryFee() {
                return delieveryFee;
            }

            public void setDelieveryFee(double delieveryFee) {
                this.delieveryFee = delieveryFee;
            }

            public double getOrderTotalPrice() {
                return orderTotalPrice;
            }

            public void setOrderTotalPrice(double orderTotalPrice) {
                this.orderTotalPrice = orderTotalPrice;
            }

            public void setGoodsList(List<GoodsListEntity> goodsList) {
                this.goodsList = goodsList;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getMerchantNo() {
                return merchantNo;
            }

            public String getType() {
                return type;
            }

            public List<GoodsListEntity> getGoodsList() {
                return goodsList;
            }

            /**
             * One goods line within a merchant. Every field, including price and quantity, is a
             * String, so a line total has to be worked out by the caller after parsing; for
             * example, price "12.50" times quantity "3" gives 37.5.
             */
            public static class GoodsListEntity {
                private String goodsNo;
                private String goodsName;
                private String color;
                private String picUrl;
                private String cartType;
                private String price;
                private String quantity;
                /**
                 * Sizes arrive as a single String rather than a list; any splitting is left to
                 * callers.
                 */
                private String sizes;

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

                public void setQuantity(String quantity) {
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

                public String getQuantity() {
                    return quantity;
                }

                public String getSizes() {
                    return sizes;
                }
            }
        }
    }
}
