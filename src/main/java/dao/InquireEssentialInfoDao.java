/*
 * greenDAO mapping between InquireEssentialInfo objects and the INQUIRE_ESSENTIAL_INFO SQLite
 * table, keyed by the goods number string. bindValues writes an entity into a statement by bind
 * index, and the readEntity pair builds or refills an entity from cursor columns. createTable
 * fixes the column order that both must follow. Columns with a primitive Java type (limit, price)
 * are NOT NULL and always bound; all others may be null and are read back as null.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.InquireEssentialInfo;

/** 
 * DAO for table "INQUIRE_ESSENTIAL_INFO".
*/
public class InquireEssentialInfoDao extends AbstractDao<InquireEssentialInfo, String> {

    /**
     * Table name constant, matching the quoted name in the SQL below.
     */
    public static final String TABLENAME = "INQUIRE_ESSENTIAL_INFO";

    /**
     * Properties of entity InquireEssentialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 match the cursor offsets in readEntity; statement bind indices are
         * ordinal + 1. GOODS_STYLE and SHOP_LEVEL are the two columns DBUpgradeManager adds.
         */
        public final static Property GoodsNo = new Property(0, String.class, "goodsNo", true, "GOODS_NO");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        /**
         * Primitive int, so limit is never null; its column is NOT NULL.
         */
        public final static Property Limit = new Property(2, int.class, "limit", false, "LIMIT");
        public final static Property CommodityNo = new Property(3, String.class, "commodityNo", false, "COMMODITY_NO");
        public final static Property MerchantNo = new Property(4, String.class, "merchantNo", false, "MERCHANT_NO");
        public final static Property MerchantName = new Property(5, String.class, "merchantName", false, "MERCHANT_NAME");
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Price = new Property(7, double.class, "price", false, "PRICE");
        public final static Property GoodsStyle = new Property(8, String.class, "goodsStyle", false, "GOODS_STYLE");
        /**
         * Boxed Integer, so shopLevel may be null, unlike limit.
         */
        public final static Property ShopLevel = new Property(9, Integer.class, "shopLevel", false, "SHOP_LEVEL");
    };


    public InquireEssentialInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed on to AbstractDao; the one-argument form leaves it out.
     */
    public InquireEssentialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the order bindValues and readEntity rely on; adding a column
        // means keeping all three, and Properties, in step.
        db.execSQL("CREATE TABLE " + constraint + "\"INQUIRE_ESSENTIAL_INFO\" (" + //
                "\"GOODS_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: goodsNo
                "\"COLOR\" TEXT," + // 1: color
                "\"LIMIT\" INTEGER NOT NULL ," + // 2: limit
                "\"COMMODITY_NO\" TEXT," + // 3: commodityNo
                "\"MERCHANT_NO\" TEXT," + // 4: merchantNo
                "\"MERCHANT_NAME\" TEXT," + // 5: merchantName
                "\"IMG_URL\" TEXT," + // 6: imgUrl
                "\"PRICE\" REAL NOT NULL ," + // 7: price
                "\"GOODS_STYLE\" TEXT," + // 8: goodsStyle
                "\"SHOP_LEVEL\" INTEGER);"); // 9: shopLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INQUIRE_ESSENTIAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InquireEssentialInfo entity) {
        // Clears the previous entity's values, so every null field skipped below stays SQL NULL
        // rather than holding an earlier row's value.
        stmt.clearBindings();

        // bindString throws on null, so goodsNo must be set before insert.
        stmt.bindString(1, entity.getGoodsNo());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
        // Primitive, so always bound, matching the NOT NULL column.
        stmt.bindLong(3, entity.getLimit());
 
        String commodityNo = entity.getCommodityNo();
        if (commodityNo != null) {
            stmt.bindString(4, commodityNo);
        }
 
        String merchantNo = entity.getMerchantNo();
        if (merchantNo != null) {
            stmt.bindString(5, merchantNo);
        }
 
        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(6, merchantName);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }
        // Same for price, bound as a REAL.
        stmt.bindDouble(8, entity.getPrice());
 
        String goodsStyle = entity.getGoodsStyle();
        if (goodsStyle != null) {
            stmt.bindString(9, goodsStyle);
        }
 
        Integer shopLevel = entity.getShopLevel();
        if (shopLevel != null) {
            // Unboxed and widened to long for the INTEGER column.
            stmt.bindLong(10, shopLevel);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset + 0.
        return cursor.getString(offset + 0);
    }    

    @Override
    public InquireEssentialInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; it is 0 for a plain query
        // on this table.
        InquireEssentialInfo entity = new InquireEssentialInfo( //
            cursor.getString(offset + 0), // goodsNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.getInt(offset + 2), // limit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commodityNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // merchantNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // merchantName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgUrl
            cursor.getDouble(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goodsStyle
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // shopLevel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InquireEssentialInfo entity, int offset) {
        // Refills an existing entity in place, reading columns the same way as the constructor
        // form, so both must change together.
        entity.setGoodsNo(cursor.getString(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLimit(cursor.getInt(offset + 2));
        entity.setCommodityNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMerchantNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMerchantName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.getDouble(offset + 7));
        entity.setGoodsStyle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Checked first because getInt returns a primitive and cannot report NULL.
        entity.setShopLevel(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected String updateKeyAfterInsert(InquireEssentialInfo entity, long rowId) {
        // The key is the goods number, so the SQLite row id is ignored.
        return entity.getGoodsNo();
    }
    
    @Override
    public String getKey(InquireEssentialInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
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
