/*
 * greenDAO mapping for SampleInfo in the SAMPLE_INFO table: a required goods number as the string
 * key, plus an optional SKU number, price and stock. All three optional fields are boxed types,
 * bound only when present and read back as null for NULL columns. The key comes from the entity,
 * so the SQLite row id from an insert is not used.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.SampleInfo;

/** 
 * DAO for table "SAMPLE_INFO".
*/
public class SampleInfoDao extends AbstractDao<SampleInfo, String> {

    public static final String TABLENAME = "SAMPLE_INFO";

    /**
     * Properties of entity SampleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * One sample row per goods number, which is the key.
         */
        public final static Property GoodsNo = new Property(0, String.class, "goodsNo", true, "GOODS_NO");
        public final static Property SkuNo = new Property(1, String.class, "skuNo", false, "SKU_NO");
        /**
         * Double, not double, so a missing price stays null instead of 0.
         */
        public final static Property Price = new Property(2, Double.class, "price", false, "PRICE");
        /**
         * Boxed Integer for the same reason; the column is INTEGER with no NOT NULL.
         */
        public final static Property SkuStock = new Property(3, Integer.class, "skuStock", false, "SKU_STOCK");
    };


    public SampleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SampleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true skips creation when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the order of the bind indices (1 to 4) and the cursor offsets
        // (0 to 3) below.
        db.execSQL("CREATE TABLE " + constraint + "\"SAMPLE_INFO\" (" + //
                "\"GOODS_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: goodsNo
                "\"SKU_NO\" TEXT," + // 1: skuNo
                "\"PRICE\" REAL," + // 2: price
                "\"SKU_STOCK\" INTEGER);"); // 3: skuStock
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAMPLE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SampleInfo entity) {
        // Clears earlier bindings, so any null field below is inserted as NULL.
        stmt.clearBindings();

        // bindString throws on null, so goodsNo must be set before insert.
        stmt.bindString(1, entity.getGoodsNo());
 
        String skuNo = entity.getSkuNo();
        if (skuNo != null) {
            stmt.bindString(2, skuNo);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            // Unboxed to double; a null price leaves the parameter NULL.
            stmt.bindDouble(3, price);
        }
 
        Integer skuStock = entity.getSkuStock();
        if (skuStock != null) {
            // Unboxed and widened to long for the INTEGER column.
            stmt.bindLong(4, skuStock);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // goodsNo at offset + 0 is the key.
        return cursor.getString(offset + 0);
    }    

    @Override
    public SampleInfo readEntity(Cursor cursor, int offset) {
        // Optional columns are checked with isNull first, since getDouble and getInt return
        // primitives that cannot carry NULL.
        SampleInfo entity = new SampleInfo( //
            cursor.getString(offset + 0), // goodsNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // skuNo
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // skuStock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SampleInfo entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor form.
        entity.setGoodsNo(cursor.getString(offset + 0));
        entity.setSkuNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setSkuStock(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected String updateKeyAfterInsert(SampleInfo entity, long rowId) {
        // Returns the entity's own goods number; rowId is ignored.
        return entity.getGoodsNo();
    }
    
    @Override
    public String getKey(SampleInfo entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getGoodsNo();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
