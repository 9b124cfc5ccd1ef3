/*
 * Opens the local database and, on a schema version change, runs DBUpgradeManager.upgrade first
 * and then creates all tables with the greenDAO "if not exists" flag, so tables missing after the
 * upgrade are added.
 */
package com.torridex.ddop_buyer.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dao.DaoMaster;

public class ReleaseOpenHelper extends DaoMaster.OpenHelper {
    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBUpgradeManager.upgrade(db, oldVersion, newVersion);
        DaoMaster.createAllTables(db, true);
    }
}
