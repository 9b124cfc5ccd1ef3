/*
 * None of the three values changes after construction, and merchantNo has no getter, so it is used
 * only for equality.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 结算前起批校验的一项：一个商户所选商品的金额 amount 和件数 quantity。
 * 以 cartCountList 的一项提交；校验结果按 merchantNo 找回这一项，所以相等只看 merchantNo。
 */
public class CheckCarListBean {
    /**
     * Boxed Double, so amount is null if the constructor receives null; getAmount then returns
     * null, and unboxing it would throw.
     */
    private Double amount;
    private String merchantNo;
    private int quantity;

    public CheckCarListBean(Double amount, String merchantNo, int quantity) {
        this.amount = amount;
        this.merchantNo = merchantNo;
        this.quantity = quantity;
    }

    public Double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CheckCarListBean)) {
            return false;
        }
        String other = ((CheckCarListBean) o).merchantNo;
        return merchantNo == null ? other == null : merchantNo.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes merchantNo alone, consistent with equals; a null merchantNo hashes to 0.
        return merchantNo == null ? 0 : merchantNo.hashCode();
    }
}
