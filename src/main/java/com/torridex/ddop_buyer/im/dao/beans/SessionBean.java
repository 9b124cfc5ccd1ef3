/*
 * Pairs a stored message with an unread count; it carries no table annotation.
 */
package com.torridex.ddop_buyer.im.dao.beans;

public class SessionBean {
    public static final String NUM = "num";
    public TableMessageBean messageBean;
    public int mUnReadCount;

    public SessionBean(TableMessageBean messageBean, int count) {
        this.messageBean = messageBean;
        this.mUnReadCount = count;
    }
}
