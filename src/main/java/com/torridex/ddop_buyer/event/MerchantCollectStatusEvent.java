/*
 * Event reporting a collected flag for one merchant id. The constructor takes merchantId first and
 * collected second, the reverse of the field order, so callers must pass them in that order. Both
 * values stay mutable through their setters.
 */
package com.torridex.ddop_buyer.event;

public class MerchantCollectStatusEvent {
    private boolean collected;
    private String merchantId;

    public MerchantCollectStatusEvent(String merchantId, boolean collected) {
        this.collected = collected;
        this.merchantId = merchantId;
    }

    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
