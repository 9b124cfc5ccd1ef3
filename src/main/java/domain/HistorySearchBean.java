/*
 * Describes one xUtils table row for search history, named by DBNAME, with column names kept in
 * public constants so raw queries can refer to the same names the annotations use.
 */
package domain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

@Table(name=HistorySearchBean.DBNAME)
public class HistorySearchBean extends EntityBase{

    public static final String DBNAME="searchgmhistory";

    public static final String KEY="_key";
    public static final String VALUE="_value";
    public static final String EXTEND1="_extend1";
    public static final String EXTEND2="_extend2";
    public static final String EXTEND3="_extend3";
    public static final String EXTEND4="_extend4";
    public static final String EXTEND5="_extend5";

    @Column(column=HistorySearchBean.KEY)
    public  String key; //关键字
    @Column(column=HistorySearchBean.VALUE)
    public String value;//价值
    @Column(column=HistorySearchBean.EXTEND1)
    public  String extend1;
    @Column(column=HistorySearchBean.EXTEND2)
    public String extend2;
    /**
     * Set by HistroryOpert.saveData(HistorySearchBean) to the current user's phone; reads in that
     * class do not copy it back.
     */
    @Column(column=HistorySearchBean.EXTEND3)
    public  String extend3;
    @Column(column=HistorySearchBean.EXTEND4)
    public  String extend4;
    @Column(column=HistorySearchBean.EXTEND5)
    public String extend5;
    public long time;
}
