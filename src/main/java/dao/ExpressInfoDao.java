/*
 * Maps ExpressInfo to the SQLite table EXPRESS_INFO for greenDAO. The key is an int id, and the
 * table has two further text columns that are required and unique. createTable and dropTable run
 * the DDL. bindValues writes the three columns in order. readKey and both readEntity methods read
 * them back at offset+0..2. The key always comes from the entity itself rather than from the
 * insert's row id.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.ExpressInfo;

/** 
 * DAO for table "EXPRESS_INFO".
*/
public class ExpressInfoDao extends AbstractDao<ExpressInfo, Integer> {

    public static final String TABLENAME = "EXPRESS_INFO";

    /**
     * Properties of entity ExpressInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primitive int type means an entity always has an id value, and bindValues binds it
         * unconditionally.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "ID");
        public final static Property ExpressCode = new Property(1, String.class, "expressCode", false, "EXPRESS_CODE");
        public final static Property ExpressName = new Property(2, String.class, "expressName", false, "EXPRESS_NAME");
    };


    public ExpressInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ExpressInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes the id SQLite's row id. The UNIQUE constraints make an
        // insert fail when its code or name already exists in another row.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESS_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"EXPRESS_CODE\" TEXT NOT NULL UNIQUE ," + // 1: expressCode
                "\"EXPRESS_NAME\" TEXT NOT NULL UNIQUE );"); // 2: expressName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExpressInfo entity) {
        // Cleared before each bind so that no value from an earlier entity stays on the reused
        // statement.
        stmt.clearBindings();

        // Statement parameters are 1-based, so column ordinal 0 binds at index 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getExpressCode());
        stmt.bindString(3, entity.getExpressName());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's block, so it reads at offset+0.
        return cursor.getInt(offset + 0);
    }    

    @Override
    public ExpressInfo readEntity(Cursor cursor, int offset) {
        ExpressInfo entity = new ExpressInfo( //
            cursor.getInt(offset + 0), // id
            cursor.getString(offset + 1), // expressCode
            cursor.getString(offset + 2) // expressName
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, in the same column order as the constructing
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, ExpressInfo entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setExpressCode(cursor.getString(offset + 1));
        entity.setExpressName(cursor.getString(offset + 2));
     }
    
    @Override
    protected Integer updateKeyAfterInsert(ExpressInfo entity, long rowId) {
        // Returns the entity's own id; rowId is not used, and because ID is the row id the two
        // agree.
        return entity.getId();
    }
    
    @Override
    public Integer getKey(ExpressInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
