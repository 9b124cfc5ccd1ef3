/*
 * Maps rows of table im_main_message. Each row holds merchant and member numbers, a goods number,
 * a session id, a long timestamp, integer read and clear markers, and four free text columns.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = TableMainMessageBean.TABLENAME)
public class TableMainMessageBean extends EntityBase {

    public static final String TABLENAME = "im_main_message";

    /**
     * defaultValue only sets the column default in the table definition. The Java fields start as
     * null or 0 until a caller assigns them.
     */
    @Column(column = "merchantNo", defaultValue = "")
    public String merchantNo;

    @Column(column = "memberNo", defaultValue = "")
    public String memberNo;

    @Column(column = "dateTime", defaultValue = "0")
    public long dateTime;

    @Column(column = "sid", defaultValue = "")
    public String sid;

    @Column(column = "goodNo", defaultValue = "")
    public String goodNo;

    @Column(column = "readType", defaultValue = "0")
    public int readType;

    @Column(column = "clearType", defaultValue = "0")
    public int clearType;
    @Column(column = "entry1", defaultValue = "")
    public String entry1;

    @Column(column = "entry2", defaultValue = "")
    public String entry2;

    @Column(column = "userA", defaultValue = "")
    public String userA;

    @Column(column = "userB", defaultValue = "")
    public String userB;


}
