/*
 * Owns the schema for version 4 with eight entity tables. createAllTables and dropAllTables run
 * each DAO's static DDL in a fixed order. OpenHelper creates the tables when Android first creates
 * the database file. DevOpenHelper upgrades by dropping every table and creating it again, so
 * stored rows are lost. The constructor registers each DAO class, building the config map that
 * newSession hands to DaoSession.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes existing databases go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InquireEssentialInfoDao.createTable(db, ifNotExists);
        SkuInfoListDao.createTable(db, ifNotExists);
        StepPriceListDao.createTable(db, ifNotExists);
        SampleInfoDao.createTable(db, ifNotExists);
        ExpressInfoDao.createTable(db, ifNotExists);
        LoginPhoneEntityDao.createTable(db, ifNotExists);
        SystemPropertyEntityDao.createTable(db, ifNotExists);
        CrashExceptionEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        InquireEssentialInfoDao.dropTable(db, ifExists);
        SkuInfoListDao.dropTable(db, ifExists);
        StepPriceListDao.dropTable(db, ifExists);
        SampleInfoDao.dropTable(db, ifExists);
        ExpressInfoDao.dropTable(db, ifExists);
        LoginPhoneEntityDao.dropTable(db, ifExists);
        SystemPropertyEntityDao.dropTable(db, ifExists);
        CrashExceptionEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so that tables absent in the old version do not make the drop fail. All
            // rows are discarded before onCreate rebuilds the empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession's constructor looks up a config for each of these eight classes, so this list
        // must match the one there.
        registerDaoClass(InquireEssentialInfoDao.class);
        registerDaoClass(SkuInfoListDao.class);
        registerDaoClass(StepPriceListDao.class);
        registerDaoClass(SampleInfoDao.class);
        registerDaoClass(ExpressInfoDao.class);
        registerDaoClass(LoginPhoneEntityDao.class);
        registerDaoClass(SystemPropertyEntityDao.class);
        registerDaoClass(CrashExceptionEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to Session scope, so entities loaded through one session are cached and reused
        // within it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
