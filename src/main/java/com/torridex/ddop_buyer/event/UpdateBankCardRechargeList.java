/*
 * Immutable event carrying one int bank card id, set by the constructor with no setter.
 */
package com.torridex.ddop_buyer.event;

public class UpdateBankCardRechargeList {
    private final int bankCardId;

    public UpdateBankCardRechargeList(int bankCardId) {
        this.bankCardId = bankCardId;
    }

    public int getBankCardId() {
        return bankCardId;
    }
}
