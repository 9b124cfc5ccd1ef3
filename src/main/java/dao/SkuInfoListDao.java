/*
 * greenDAO mapping for SkuInfoList rows in SKU_INFO_LIST, keyed by the SKU number string in the
 * fifth column rather than the first. Every other column is optional: bindValues binds a value
 * only when it is non-null, and the readers return null for NULL columns. Offsets 0 to 11 in
 * readEntity follow the CREATE TABLE order, and bind indices are those offsets plus one, so the
 * key binds at 5 and is read at offset + 4.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.SkuInfoList;

/** 
 * DAO for table "SKU_INFO_LIST".
*/
public class SkuInfoListDao extends AbstractDao<SkuInfoList, String> {

    public static final String TABLENAME = "SKU_INFO_LIST";

    /**
     * Properties of entity SkuInfoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * skuNo is the key; rows of one goods share GoodsNo.
         */
        public final static Property SkuId = new Property(0, Long.class, "skuId", false, "SKU_ID");
        /**
         * Flags are kept as strings; nothing here interprets them.
         */
        public final static Property PreFlag = new Property(1, String.class, "preFlag", false, "PRE_FLAG");
        public final static Property ShowStockFlag = new Property(2, String.class, "showStockFlag", false, "SHOW_STOCK_FLAG");
        public final static Property SkuName = new Property(3, String.class, "skuName", false, "SKU_NAME");
        public final static Property SkuNo = new Property(4, String.class, "skuNo", true, "SKU_NO");
        /**
         * Stored as TEXT here, while quantity and futureQuantity are INTEGER.
         */
        public final static Property SkuStock = new Property(5, String.class, "skuStock", false, "SKU_STOCK");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        /**
         * The column has no constraint in the table, so nothing stops rows with a NULL goods
         * number.
         */
        public final static Property GoodsNo = new Property(7, String.class, "goodsNo", false, "GOODS_NO");
        public final static Property MerchantNo = new Property(8, String.class, "merchantNo", false, "MERCHANT_NO");
        /**
         * Boxed Double, so a missing price reads back as null.
         */
        public final static Property Price = new Property(9, Double.class, "price", false, "PRICE");
        public final static Property Quantity = new Property(10, Integer.class, "quantity", false, "QUANTITY");
        public final static Property FutureQuantity = new Property(11, Integer.class, "futureQuantity", false, "FUTURE_QUANTITY");
    };


    public SkuInfoListDao(DaoConfig config) {
        super(config);
    }
    
    public SkuInfoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SKU_ID is a plain INTEGER column, not the row id; the key is SKU_NO, declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SKU_INFO_LIST\" (" + //
                "\"SKU_ID\" INTEGER," + // 0: skuId
                "\"PRE_FLAG\" TEXT," + // 1: preFlag
                "\"SHOW_STOCK_FLAG\" TEXT," + // 2: showStockFlag
                "\"SKU_NAME\" TEXT," + // 3: skuName
                "\"SKU_NO\" TEXT PRIMARY KEY NOT NULL ," + // 4: skuNo
                "\"SKU_STOCK\" TEXT," + // 5: skuStock
                "\"SORT\" TEXT," + // 6: sort
                "\"GOODS_NO\" TEXT," + // 7: goodsNo
                "\"MERCHANT_NO\" TEXT," + // 8: merchantNo
                "\"PRICE\" REAL," + // 9: price
                "\"QUANTITY\" INTEGER," + // 10: quantity
                "\"FUTURE_QUANTITY\" INTEGER);"); // 11: futureQuantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKU_INFO_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SkuInfoList entity) {
        // Clears the previous row's values, so each skipped null field below is stored as NULL.
        stmt.clearBindings();
 
        // skuId is an ordinary nullable column; leaving it unbound stores NULL, not a generated
        // id.
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(1, skuId);
        }
 
        String preFlag = entity.getPreFlag();
        if (preFlag != null) {
            stmt.bindString(2, preFlag);
        }
 
        String showStockFlag = entity.getShowStockFlag();
        if (showStockFlag != null) {
            stmt.bindString(3, showStockFlag);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(4, skuName);
        }
        // bindString throws on null, so skuNo must be set before insert.
        stmt.bindString(5, entity.getSkuNo());
 
        String skuStock = entity.getSkuStock();
        if (skuStock != null) {
            stmt.bindString(6, skuStock);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
 
        String goodsNo = entity.getGoodsNo();
        if (goodsNo != null) {
            stmt.bindString(8, goodsNo);
        }
 
        String merchantNo = entity.getMerchantNo();
        if (merchantNo != null) {
            stmt.bindString(9, merchantNo);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            // Unboxed to double for the REAL column.
            stmt.bindDouble(10, price);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // Integer values are unboxed and widened to long for bindLong.
            stmt.bindLong(11, quantity);
        }
 
        Integer futureQuantity = entity.getFutureQuantity();
        if (futureQuantity != null) {
            stmt.bindLong(12, futureQuantity);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fifth column: with offset 0 it is read from index 4, and with offset 3
        // from index 7.
        return cursor.getString(offset + 4);
    }    

    @Override
    public SkuInfoList readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; each optional column is
        // checked with isNull because getLong, getInt and getDouble return primitives.
        SkuInfoList entity = new SkuInfoList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // skuId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // preFlag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // showStockFlag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // skuName
            cursor.getString(offset + 4), // skuNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // skuStock
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // goodsNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // merchantNo
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // price
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // quantity
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // futureQuantity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SkuInfoList entity, int offset) {
        // Same column offsets as the constructor form, applied to an existing entity; both must
        // change together.
        entity.setSkuId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPreFlag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowStockFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSkuName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // skuNo is read without a NULL check, matching its NOT NULL key column.
        entity.setSkuNo(cursor.getString(offset + 4));
        entity.setSkuStock(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoodsNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMerchantNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrice(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFutureQuantity(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected String updateKeyAfterInsert(SkuInfoList entity, long rowId) {
        // The key is the SKU number the entity already holds; rowId is not used.
        return entity.getSkuNo();
    }
    
    @Override
    public String getKey(SkuInfoList entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getSkuNo();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true for this entity type, as the other DAOs here do.
        return true;
    }
    
}
