/*
 * Maps rows of table im_session, one summary per conversation. Each row holds merchant and goods
 * details, the latest text and time, the session's from and to parties, an icon, an unread count
 * and a session id.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = TableSessionBean.DB_NAME)
public class TableSessionBean extends EntityBase {
    public static final String DB_NAME = "im_session";

    @Column(column = "merchantNo")
    public String merchantNo;
    @Column(column = "goodNo")
    public String goodNo;
    @Column(column = "dateTime")
    public long   dateTime;
    @Column(column = "type")
    public int    type;
    @Column(column = "text")
    public String text;
    @Column(column = "sessionType")
    public int    sessionType;
    @Column(column = "merchantName")
    public String merchantName;
    @Column(column = "mSessionFrom")
    public String mSessionFrom;
    @Column(column = "mSessionTo")
    public String mSessionTo;
    @Column(column = "goodPrice")
    public String goodPrice;
    @Column(column = "goodColor")
    public String goodColor;
    /**
     * The unread count is kept as text, so it must be parsed before any arithmetic. None of this
     * class's columns sets a default value.
     */
    @Column(column = "unreadCount")
    public String unreadCount;
    @Column(column = "iconUrl")
    public String iconUrl;

    @Column(column = "sessionId")
    public String sessionId;
    @Column(column = "goodPic")
    public String goodPic;
}
