/*
 * Holds a goods-list response for one merchant: code, error message and a DataEntity with the
 * merchant's open, rest and blacklist status, a total count and the page of goods. The fields are
 * public and also have accessors, so callers may use either. DataEntity's status fields have no
 * accessors and are read directly. Each goods entry keeps its fields private behind getter and
 * setter pairs.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class GoodsBean {

    /**
     * Null until it is set, so check it before reading status or goods.
     */
    public DataEntity data;
    public String code;
    public String errorMessage;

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
     * Static nested, so it can be built without an enclosing GoodsBean.
     */
    public static class DataEntity {

        public String merchantStatus;//商家状态，0开业；1暂时休业；
        public String operateStatus;// 0 营业；1.休息；
        /**
         * 1.未拉黑；2.已拉黑 blacklistFlag
         */
        public String blacklistFlag;
        public String closeStartTime;// 起始休息时间
        public String closeEndTime;// 结束休息时间

        /**
         * Stored apart from goodslist, so it is not derived from the list's size; it stays 0 until
         * set.
         */
        public int totalCount;
        /**
         * May be null; getGoodslist returns this same list, not a copy.
         */
        public List<GoodslistEntity> goodslist;

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setGoodslist(List<GoodslistEntity> goodslist) {
            this.goodslist = goodslist;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<GoodslistEntity> getGoodslist() {
            return goodslist;
        }

        /**
         * One goods item. Most fields keep the server text as is, readLevel is the only numeric
         * field and isFirst is the only boolean.
         */
        public static class GoodslistEntity {

            /**
             * goodsName : 商品名称
             * firstOnsaleTime : 第一次上架时间
             * imgUrl : 商品图片地址
             * authFlag : 鉴别等级
             * sendTime : 发货时间
             * remark : 商品描述
             * goodsType :商品类型
             * readLevel : 射线等级
             * dayNum : 天数
             * goodsNo : 商品编号
             * batchNumLimit : 一手购买数量
             * isFirst：是否是第一个上架商品
             * price:入手价
             */

            private String goodsName;
            private String firstOnsaleTime;//第一次上架时间
            private String imgUrl;
            /**
             * Authentication level as text, so compare it by string value, not as a number.
             */
            private String authFlag;
            private String sendTime;
            private String remark;
            private String goodsType;
            /**
             * Defaults to 0 when never set, so 0 cannot be told apart from an absent level.
             */
            private int readLevel;

            /**
             * Kept as text; parse it before doing any day arithmetic.
             */
            private String dayNum;//天数
            private String goodsNo;
            private String batchNumLimit;//一手购买数量
            /**
             * Starts false and only setIsFirst changes it, so an item is not first unless marked.
             */
            private boolean isFirst = false;
            /**
             * Kept as a string; parse it before computing totals.
             */
            private String price;//入手价

            /**
             * Getter is named after the field; its paired setter is setIsFirst, not setFirst.
             */
            public boolean isFirst() {
                return isFirst;
            }

            public void setIsFirst(boolean isFirst) {
                this.isFirst = isFirst;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setAuthFlag(String authFlag) {
                this.authFlag = authFlag;
            }

            public void setBatchNumLimit(String batchNumLimit) {
                this.batchNumLimit = batchNumLimit;
            }

            public void setReadLevel(int readLevel) {
                this.readLevel = readLevel;
            }

            public void setFirstOnsaleTime(String firstOnsaleTime) {
                this.firstOnsaleTime = firstOnsaleTime;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setDayNum(String dayNum) {
                this.dayNum = dayNum;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getPrice() {
                return price;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getRemark() {
                return remark;
            }

            public String getAuthFlag() {
                return authFlag;
            }

            public String getBatchNumLimit() {
                return batchNumLimit;
            }

            public int getReadLevel() {
                return readLevel;
            }

            public String getFirstOnsaleTime() {
                return firstOnsaleTime;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getDayNum() {
                return dayNum;
            }
        }
    }
}
