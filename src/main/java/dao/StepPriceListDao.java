/*
 * Maps StepPriceList objects to rows of the STEP_PRICE_LIST table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues fills a statement from an entity, and
 * readKey and both readEntity methods read a cursor row back, with ID at offset+0 and GOODS_NO at
 * offset+1. After an insert, updateKeyAfterInsert writes the new row id into the entity, which
 * getKey then returns.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.StepPriceList;

/** 
 * DAO for table "STEP_PRICE_LIST".
*/
public class StepPriceListDao extends AbstractDao<StepPriceList, Long> {

    public static final String TABLENAME = "STEP_PRICE_LIST";

    /**
     * Properties of entity StepPriceList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is INTEGER PRIMARY KEY, the SQLite row id, so a null id gets the next row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GoodsNo = new Property(1, String.class, "goodsNo", false, "GOODS_NO");
    };


    public StepPriceListDao(DaoConfig config) {
        super(config);
    }
    
    public StepPriceListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_PRICE_LIST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GOODS_NO\" TEXT);"); // 1: goodsNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_PRICE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StepPriceList entity) {
        // A statement can be used again for the next entity. Clearing first makes a field that is
        // null now go in as NULL, rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Binding indexes start at 1, one above the cursor offsets: column 0 binds at 1 and column
        // 1 at 2.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String goodsNo = entity.getGoodsNo();
        if (goodsNo != null) {
            stmt.bindString(2, goodsNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same code read this entity's columns when they start further into a
        // row, for example at 3 when three other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepPriceList readEntity(Cursor cursor, int offset) {
        StepPriceList entity = new StepPriceList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // goodsNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepPriceList entity, int offset) {
        // Fills an existing object in place, with the same column order and null handling as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(StepPriceList entity, long rowId) {
        // The row id is the key, so it is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepPriceList entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
