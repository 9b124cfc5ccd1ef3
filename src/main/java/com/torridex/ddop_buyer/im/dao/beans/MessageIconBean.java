/*
 * Maps rows of table im_main_icon. Each row holds a key and value string pair plus three spare
 * text columns, with the primary key inherited from EntityBase.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = MessageIconBean.TABLNAME)
public class MessageIconBean extends EntityBase {

    public static final String TABLNAME    = "im_main_icon";
    public static final String CLUMN_KEY   = "_clumnKey";
    public static final String CLUMN_URL   = "_clumnValue";
    public final        String CLUMN_EXTEND1    = "_clumnExtend1";
    public final        String CLUMN_EXTEND2   = "_clumnExtend2";
    public final        String CLUMN_EXTEND3   = "_clumnExtend3";

    /**
     * Each column defaults to an empty string and each field starts as one, so a new bean holds no
     * null text until a caller sets one.
     */
    @Column(column = CLUMN_KEY, defaultValue = "")
    public String _clumnKey = "";
    @Column(column = CLUMN_URL, defaultValue = "")
    public String _clumnValue = "";

    @Column(column = CLUMN_EXTEND1, defaultValue = "")
    public String _clumnExtend1 = "";
    @Column(column = CLUMN_EXTEND2, defaultValue = "")
    public String _clumnExtend2 = "";
    @Column(column = CLUMN_EXTEND3, defaultValue = "")
    public String _clumnExtend3 = "";

}
