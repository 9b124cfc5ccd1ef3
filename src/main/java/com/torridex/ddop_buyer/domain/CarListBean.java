/*
 * Models the shopping-cart reply: code and errorMessage, then a list of merchant groups, each
 * holding its goods entries, and each goods entry holding its SKUs and tiered prices. Selection
 * state sits at two levels, isGroupSelected on a group and isChildSelected on a goods entry, and
 * nothing here keeps the two in step. Goods entries compare equal by goodsNo and all hash to 0.
 * Counts, prices and limits are strings throughout, so any arithmetic needs parsing first.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class CarListBean {


    private String code;
    private String errorMessage;

    /**
     * Stays null until setData is called; no empty list is created by default.
     */
    private List<DataEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One merchant's group in the cart: merchant number and name, a group-level selection flag and
     * the goods under it. When code toggles the group flag, it must also update each child's
     * isChildSelected flag itself, since no method here does that.
     */
    public static class DataEntity {
        private String merchantNo;
        private String merchantName;
        private boolean isGroupSelected;//是否组被选中

        /**
         * Null until setCartGoodsList is called.
         */
        private List<CartGoodsListEntity> cartGoodsList;

        public boolean isGroupSelected() {
            return isGroupSelected;
        }

        public void setIsGroupSelected(boolean isGroupSelected) {
            this.isGroupSelected = isGroupSelected;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setCartGoodsList(List<CartGoodsListEntity> cartGoodsList) {
            this.cartGoodsList = cartGoodsList;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public List<CartGoodsListEntity> getCartGoodsList() {
            return cartGoodsList;
        }

        /**
         * One goods line in a merchant group. It also carries its own merchantNo and merchantName,
         * so it can be read without its parent group. Its selection flag starts false.
         */
        public static class CartGoodsListEntity   {
            private String merchantNo;
            private String merchantName;

            public String getMerchantNo() {
                return merchantNo;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            //是否被选中
            private boolean isChildSelected = false;

            /**
             * Two goods entries are equal when their goodsNo strings match, whatever their
             * selection state, quantity or SKUs, so list calls such as contains and remove find an
             * entry by goods number alone. The receiver's goodsNo must be non-null; a null or
             * non-goods argument returns false.
             */
            @Override
            public boolean equals(Object o) {
                if(o instanceof CartGoodsListEntity){
                    return goodsNo.equals(((CartGoodsListEntity)o).getGoodsNo());
                }
                return false;
            }

            private List<SkuListEntity> skuList;
            private String goodsNo;
            private String goodsName;
            private String color;
            /**
             * Quantity, price and batchNumLimit are text, such as "3" or "12.50", and must be
             * parsed before any sum or comparison.
             */
            private String quantity;
            private String price;
            private String picUrl;
            private String goodsStatus;
            private String batchNumLimit;
            private String cartType;

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setGoodsStatus(String goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public void setBatchNumLimit(String batchNumLimit) {
                this.batchNumLimit = batchNumLimit;
            }

            public void setCartType(String cartType) {
                this.cartType = cartType;
            }

            public void setSkuList(List<SkuListEntity> skuList) {
                this.skuList = skuList;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public boolean isChildSelected() {
                return isChildSelected;
            }

            public void setIsChildSelected(boolean isChildSelected) {
                this.isChildSelected = isChildSelected;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getColor() {
                return color;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public String getBatchNumLimit() {
                return batchNumLimit;
            }

            public String getCartType() {
                return cartType;
            }

            public List<SkuListEntity> getSkuList() {
                return skuList;
            }


            /**
             * Null until setStepPriceList is called; the entries are kept in the order given and
             * are not sorted here.
             */
            private List<StepPriceListEntity> stepPriceList;

            public void setStepPriceList(List<StepPriceListEntity> stepPriceList) {
                this.stepPriceList = stepPriceList;
            }

            public List<StepPriceListEntity> getStepPriceList() {
                return stepPriceList;
            }

            /**
             * Returning the same value for every entry keeps hashCode consistent with goodsNo
             * equality. In a HashSet of n entries, a lookup then compares goodsNo against each of
             * the n in turn.
             */
            @Override
            public int hashCode() {
                return 0;
            }

            /**
             * One SKU under a goods entry, with spotQuantity and futureQuantity kept as separate
             * strings. It does not override equals, so list operations match SKUs by identity
             * only.
             */
            public static class SkuListEntity {
                private String skuNo;
                private String skuName;
                private String spotQuantity;
                private String futureQuantity;

                public void setSkuNo(String skuNo) {
                    this.skuNo = skuNo;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public void setSpotQuantity(String spotQuantity) {
                    this.spotQuantity = spotQuantity;
                }

                public void setFutureQuantity(String futureQuantity) {
                    this.futureQuantity = futureQuantity;
                }

                public String getSkuNo() {
                    return skuNo;
                }

                public String getSkuName() {
                    return skuName;
                }

                public String getSpotQuantity() {
                    return spotQuantity;
                }

                public String getFutureQuantity() {
                    return futureQuantity;
                }
            }

            /**
             * One tiered-price row. Its goodsNo is stored on its own, and nothing here checks that
             * it matches the goodsNo of the enclosing goods entry.
             */
            public static class StepPriceListEntity {
                private String id;
                private String goodsNo;
                private String price;
                private String minNum;
                private String maxNum;
                /**
                 * Held as text, so string comparison puts "10" before "2"; parse to int before
                 * ordering rows by it.
                 */
                private String sort;

                public void setId(String id) {
                    this.id = id;
                }

                public void setGoodsNo(String goodsNo) {
                    this.goodsNo = goodsNo;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setMinNum(String minNum) {
                    this.minNum = minNum;
                }

                public void setMaxNum(String maxNum) {
                    this.maxNum = maxNum;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getId() {
                    return id;
                }

                public String getGoodsNo() {
                    return goodsNo;
                }

                public String getPrice() {
                    return price;
                }

                public String getMinNum() {
                    return minNum;
                }

                public String getMaxNum() {
                    return maxNum;
                }

                public String getSort() {
                    return sort;
                }
            }

        }
    }
}
