/*
 * Holds the application's two database handles: an xUtils DbUtils for the zjsj_core.db content
 * database at version 1, and the IM DbManager built from the same context.
 */
package dao.kernel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.torridex.ddop_buyer.im.dao.DbManager;

public class DdopDbManager {

    private static final String DB_NAME = "zjsj_core.db";
    private Context mContext;
    private DbManager mImDbManager;
    private DbUtils mDbUtil;
    private static final int VERSION=1;
    int mCurrentVersion=VERSION;
    //数据库管理类
    public DdopDbManager(Context context ){
        mContext =context;
        getContentDb();
        mImDbManager= new DbManager(context);
    }

    //获取IM数据库管理
    public DbManager getImDbManager(){
        return  mImDbManager;
    }
    //获取CONTENT数据库管理
    public  DbUtils getContentDb(){
        // Runs on every call, replacing mDbUtil; the upgrade listener is empty, so raising VERSION
        // changes no tables here.
        mDbUtil= DbUtils.create(mContext, DB_NAME, VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            }
        });
        
        return mDbUtil;
    }
}
