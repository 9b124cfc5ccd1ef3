/*
 * Opens the IM message database zjsj_im_msg.db at schema version 1 through xUtils DbUtils, using
 * the context passed to the constructor.
 */
package com.torridex.ddop_buyer.im.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbManager {
    private static final String DB_NAME = "zjsj_im_msg.db";
    private DbUtils dbUtils;
    private static final int DB_VERSION = 1;
    public Context context;
    int version = 1;

    public DbManager(Context context) {
        this.context = context;
        getDbUtils();
    }

    /**
     * Each call runs DbUtils.create again and replaces the stored instance. The constructor calls
     * it once so dbUtils is set right away.
     */
    public DbUtils getDbUtils() {
        dbUtils = DbUtils.create(context, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // nothing to migrate
            }
        });
        return dbUtils;
    }
}
