/*
 * Maps CrashExceptionEntity to the SQLite table CRASH_EXCEPTION_ENTITY, keyed by the string
 * MD5_SUMMARY, for greenDAO. Properties gives each column an ordinal and a name for queries.
 * createTable and dropTable run the DDL. bindValues writes an entity into a statement at
 * ordinal+1. readKey and both readEntity methods read it back from a cursor at offset+ordinal. All
 * of these use one column order, so adding or moving a column means changing every one of them
 * together. The key is the entity's own md5Summary, not a database-assigned row id.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.CrashExceptionEntity;

/** 
 * DAO for table "CRASH_EXCEPTION_ENTITY".
*/
public class CrashExceptionEntityDao extends AbstractDao<CrashExceptionEntity, String> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CRASH_EXCEPTION_ENTITY";

    /**
     * Properties of entity CrashExceptionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used by readEntity (offset+ordinal) and bindValues
         * (ordinal+1); only this property is flagged as the primary key.
         */
        public final static Property Md5Summary = new Property(0, String.class, "md5Summary", true, "MD5_SUMMARY");
        public final static Property IphoneModel = new Property(1, String.class, "iphoneModel", false, "IPHONE_MODEL");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property ErrorMsg = new Property(3, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property OccurDate = new Property(4, String.class, "occurDate", false, "OCCUR_DATE");
        /**
         * Boolean column stored as INTEGER: true binds 1, false binds 0, and null leaves the
         * column NULL.
         */
        public final static Property UploadFlag = new Property(5, Boolean.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property ReservedField1 = new Property(6, String.class, "ReservedField1", false, "RESERVED_FIELD1");
        public final static Property ReservedField2 = new Property(7, String.class, "ReservedField2", false, "RESERVED_FIELD2");
        public final static Property ReservedField3 = new Property(8, String.class, "ReservedField3", false, "RESERVED_FIELD3");
    };


    public CrashExceptionEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Binds the DAO to a session; DaoSession creates every instance with this constructor.
     */
    public CrashExceptionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists=true yields CREATE TABLE IF NOT EXISTS "CRASH_EXCEPTION_ENTITY"
        // (...), which does nothing if the table is already there; false makes SQLite fail on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CRASH_EXCEPTION_ENTITY\" (" + //
                "\"MD5_SUMMARY\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: md5Summary
                "\"IPHONE_MODEL\" TEXT NOT NULL ," + // 1: iphoneModel
                "\"MODEL\" TEXT NOT NULL ," + // 2: model
                "\"ERROR_MSG\" TEXT NOT NULL ," + // 3: errorMsg
                "\"OCCUR_DATE\" TEXT," + // 4: occurDate
                "\"UPLOAD_FLAG\" INTEGER," + // 5: uploadFlag
                "\"RESERVED_FIELD1\" TEXT," + // 6: ReservedField1
                "\"RESERVED_FIELD2\" TEXT," + // 7: ReservedField2
                "\"RESERVED_FIELD3\" TEXT);"); // 8: ReservedField3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists=false, SQLite raises an error if the table is missing; DevOpenHelper
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRASH_EXCEPTION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CrashExceptionEntity entity) {
        // The statement is reused across entities, so clearing first makes every nullable value
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // The first four columns are NOT NULL and are bound without a check; Android's bindString
        // throws IllegalArgumentException on a null value.
        stmt.bindString(1, entity.getMd5Summary());
        stmt.bindString(2, entity.getIphoneModel());
        stmt.bindString(3, entity.getModel());
        stmt.bindString(4, entity.getErrorMsg());
 
        String occurDate = entity.getOccurDate();
        if (occurDate != null) {
            stmt.bindString(5, occurDate);
        }
 
        Boolean uploadFlag = entity.getUploadFlag();
        if (uploadFlag != null) {
            // Binds 1 for true and 0 for false; readEntity turns any nonzero value back into true.
            stmt.bindLong(6, uploadFlag ? 1l: 0l);
        }
 
        String ReservedField1 = entity.getReservedField1();
        if (ReservedField1 != null) {
            stmt.bindString(7, ReservedField1);
        }
 
        String ReservedField2 = entity.getReservedField2();
        if (ReservedField2 != null) {
            stmt.bindString(8, ReservedField2);
        }
 
        String ReservedField3 = entity.getReservedField3();
        if (ReservedField3 != null) {
            stmt.bindString(9, ReservedField3);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it reads at offset+0.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CrashExceptionEntity readEntity(Cursor cursor, int offset) {
        // Columns 0–3 are read without isNull checks because the schema declares them NOT NULL;
        // columns 4–8 become null when the cursor holds NULL.
        CrashExceptionEntity entity = new CrashExceptionEntity( //
            cursor.getString(offset + 0), // md5Summary
            cursor.getString(offset + 1), // iphoneModel
            cursor.getString(offset + 2), // model
            cursor.getString(offset + 3), // errorMsg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // occurDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // uploadFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ReservedField1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ReservedField2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ReservedField3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CrashExceptionEntity entity, int offset) {
        // Overwrites an existing instance in place, for example when refreshing a cached entity,
        // using the same column order as the constructing readEntity.
        entity.setMd5Summary(cursor.getString(offset + 0));
        entity.setIphoneModel(cursor.getString(offset + 1));
        entity.setModel(cursor.getString(offset + 2));
        entity.setErrorMsg(cursor.getString(offset + 3));
        entity.setOccurDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setReservedField1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReservedField2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReservedField3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected String updateKeyAfterInsert(CrashExceptionEntity entity, long rowId) {
        // The row id is ignored because the key is the caller-supplied md5Summary, so nothing
        // needs updating after insert.
        return entity.getMd5Summary();
    }
    
    @Override
    public String getKey(CrashExceptionEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMd5Summary();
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
