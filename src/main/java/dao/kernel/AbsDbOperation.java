/*
 * Base for helpers on the content database. Each instance takes the application's shared
 * DdopDbManager when it is constructed, and saveData stores any EntityBase through it. Subclasses
 * name their table and turn a SQL query into their own beans.
 */
package dao.kernel;

import com.lidroid.xutils.exception.DbException;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

import java.util.List;

/**
 * 对内容数据库（zjsj_core.db）的操作。子类给出表名并把查询结果转成自己的实体。
 */
public abstract class AbsDbOperation {
    protected DdopDbManager mDbManager;

    public AbsDbOperation() {
        mDbManager = ZJSJApplication.getInstance().dbManager;
    }

    public abstract String getDbName();

    /**
     * Saves the bean in its table; false if the database refuses it.
     */
    public boolean saveData(EntityBase entityBase) {
        boolean result = true;
        try {
            mDbManager.getContentDb().save(entityBase);
        } catch (DbException e) {
            // The DbException is dropped, so callers see only false.
            result = false;
        }
        return result;
    }

    public abstract List<? extends EntityBase> selectDataFromDb(String sql);
}
