/*
 * Groups one merchant-level message with a list of per-goods session entries. It has no table
 * annotations.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import java.util.List;

public class MerchantMsgBean {
    public TableMessageBean merchantMsg;
    public List<SessionBean> goodsMsgs;

    public MerchantMsgBean(TableMessageBean merchantMsg, List<SessionBean> goodsMsgs) {
        this.merchantMsg = merchantMsg;
        this.goodsMsgs = goodsMsgs;
    }
}
