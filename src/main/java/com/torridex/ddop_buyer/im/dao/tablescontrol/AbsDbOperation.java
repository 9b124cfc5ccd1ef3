package com.torridex.ddop_buyer.im.dao.tablescontrol;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.dao.DbManager;
import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

public abstract class AbsDbOperation implements IDbOperation {
    DbManager dbManager;

    public AbsDbOperation() {
        dbManager = ZJSJApplication.getInstance().dbManager.getImDbManager();
    }

    @Override
    public boolean saveData(EntityBase tableBean) {
        boolean result = true;
        try {
            dbManager.getDbUtils().save(tableBean);
        } catch (DbException e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean deleteDataFromDb(String sql) {
        boolean result = true;
        try {
            dbManager.getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean updateDataFromDb(String sql) {
        boolean result = true;
        try {
            dbManager.getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            result = false;
        }
        return result;
    }

    public abstract String getTableName();

    public DbManager getDbManager() {
        return dbManager;
    }

    public void clearTable() {
        try {
            dbManager.getDbUtils().execNonQuery("delete from " + getTableName());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新数据
     *
     * @param tableMessageBean
     * @param whereBuilder
     */
    public void saveOrUpdate(EntityBase tableMessageBean, WhereBuilder whereBuilder) {
        boolean result = saveData(tableMessageBean);
        if (result == false) {//更新
            try {
                getDbManager().getDbUtils().update(tableMessageBean, whereBuilder);
            } catch (DbException e1) {
            }
        }
    }
}
