/*
 * Holds the result of checking the cart for each merchant: code and errorMessage, plus a list of
 * DataEntity entries. Each entry has a merchant number, an isSatisfy string, and paired flag and
 * limit strings for batch count and batch amount. Equality and hashing of entries both use
 * merchantNo, so a HashSet or HashMap keeps at most one entry per merchant number.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class CheckCarListResultBean {

    private String code;
    private String errorMessage;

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

    public static class DataEntity {
        private String merchantNo;
        /**
         * Flags and limits are strings; a limit such as "5" must be parsed before it is compared
         * with a cart count.
         */
        private String isSatisfy;
        private String batchNumFlag;
        private String batchNumLimit;
        private String batchAmountFlag;
        private String batchAmountLimit;

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getIsSatisfy() {
            return isSatisfy;
        }

        public void setIsSatisfy(String isSatisfy) {
            this.isSatisfy = isSatisfy;
        }

        public String getBatchNumFlag() {
            return batchNumFlag;
        }

        public void setBatchNumFlag(String batchNumFlag) {
            this.batchNumFlag = batchNumFlag;
        }

        public String getBatchNumLimit() {
            return batchNumLimit;
        }

        public void setBatchNumLimit(String batchNumLimit) {
            this.batchNumLimit = batchNumLimit;
        }

        public String getBatchAmountFlag() {
            return batchAmountFlag;
        }

        public void setBatchAmountFlag(String batchAmountFlag) {
            this.batchAmountFlag = batchAmountFlag;
        }

        public String getBatchAmountLimit() {
            return batchAmountLimit;
        }

        public void setBatchAmountLimit(String batchAmountLimit) {
            this.batchAmountLimit = batchAmountLimit;
        }

        /**
         * Returns true for the same object, then false for null or any non-DataEntity; otherwise
         * it compares merchant numbers, which needs this entry's merchantNo to be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }
            if(o == null || !(o instanceof DataEntity)) {
                return false;
            }
            DataEntity entity = ((DataEntity)o);
            return merchantNo.equals(entity.getMerchantNo());
        }

        /**
         * Matches equals, so entries with the same merchantNo get the same hash; merchantNo must
         * be non-null here as well.
         */
        @Override
        public int hashCode() {
            return merchantNo.hashCode();
        }
    }
}
