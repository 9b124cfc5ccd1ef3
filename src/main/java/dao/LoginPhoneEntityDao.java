/*
 * greenDAO mapping for LoginPhoneEntity rows: an auto-assigned numeric id and a unique, required
 * phone string. On insert a null id is left unbound so SQLite picks the row id, and
 * updateKeyAfterInsert copies that id back into the entity. Reading checks the id for NULL but not
 * the phone, which the table declares NOT NULL.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.LoginPhoneEntity;

/** 
 * DAO for table "LOGIN_PHONE_ENTITY".
*/
public class LoginPhoneEntityDao extends AbstractDao<LoginPhoneEntity, Long> {

    public static final String TABLENAME = "LOGIN_PHONE_ENTITY";

    /**
     * Properties of entity LoginPhoneEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is INTEGER PRIMARY KEY, the SQLite row id, so a null id gets the next row id on insert
         * and a higher id means a later save.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Required and unique, per the table definition.
         */
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
    };


    public LoginPhoneEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LoginPhoneEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes this a no-op when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHONE is unique, so saving a known phone again through insertOrReplace replaces its old
        // row and the phone gets a new, highest id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_PHONE_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE\" TEXT NOT NULL UNIQUE );"); // 1: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_PHONE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LoginPhoneEntity entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next row id: with rows 1 and 4 present,
        // the insert gets 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so phone must be set, matching its NOT NULL column.
        stmt.bindString(2, entity.getPhone());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id with a NULL check, giving null rather than 0 for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginPhoneEntity readEntity(Cursor cursor, int offset) {
        // Phone is read without a NULL check because its column is NOT NULL.
        LoginPhoneEntity entity = new LoginPhoneEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // phone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginPhoneEntity entity, int offset) {
        // Same reading as the constructor form, applied to an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LoginPhoneEntity entity, long rowId) {
        // The row id is the key, so it is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginPhoneEntity entity) {
        // A null entity, or one never inserted, yields a null key.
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
