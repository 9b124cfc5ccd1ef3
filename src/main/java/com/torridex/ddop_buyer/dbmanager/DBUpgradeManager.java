/*
 * Adds columns to the INQUIRE_ESSENTIAL_INFO table when an older database is upgraded, choosing
 * each ALTER TABLE step from the old version alone.
 */
package com.torridex.ddop_buyer.dbmanager;

import android.database.sqlite.SQLiteDatabase;

import com.torridex.ddop_buyer.utils.LogUtil;

public class DBUpgradeManager {
    public static final int VERSION_1 = 1;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.debug("upgrade",oldVersion + " --- " + newVersion);
        if (oldVersion == VERSION_1) {
            addGoodsStyleColumn(db);
        }

        // Not an else: a version-1 database runs both steps, GOODS_STYLE then SHOP_LEVEL, while a
        // version-3 database gets only SHOP_LEVEL; newVersion is only logged.
        if (oldVersion < VERSION_4) {
            addShopLevelColumn(db);
        }
    }

    private static void addGoodsStyleColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE INQUIRE_ESSENTIAL_INFO ADD GOODS_STYLE VARCHAR");
    }

    private static void addShopLevelColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE INQUIRE_ESSENTIAL_INFO ADD SHOP_LEVEL INTEGER");
    }


}
