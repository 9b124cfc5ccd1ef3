/*
 * Maps SystemPropertyEntity objects to the SYSTEM_PROPERTY_ENTITY table for the greenDAO
 * AbstractDao base, keyed by the string propName. createTable and dropTable manage the schema, and
 * bindValues writes an entity into a statement for insert and update. The readKey and readEntity
 * methods turn cursor rows back into keys and objects using the column order of Properties. That
 * order (0 propName, 1 propValue, 2 propPrepare) must match in the CREATE statement, the
 * Properties ordinals, the bind positions and the cursor offsets.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import domain.SystemPropertyEntity;

/**
 * DAO for table "SYSTEM_PROPERTY_ENTITY".
*/
public class SystemPropertyEntityDao extends AbstractDao<SystemPropertyEntity, String> {

    public static final String TABLENAME = "SYSTEM_PROPERTY_ENTITY";

    /**
     * Properties of entity SystemPropertyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * PropName is flagged as the key.
         */
        public final static Property PropName = new Property(0, String.class, "propName", true, "PROP_NAME");
        public final static Property PropValue = new Property(1, String.class, "propValue", false, "PROP_VALUE");
        public final static Property PropPrepare = new Property(2, String.class, "propPrepare", false, "PROP_PREPARE");
    }


    public SystemPropertyEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SystemPropertyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROP_VALUE and PROP_PREPARE are also UNIQUE, so two rows can't share a value, and a
        // non-null PROP_PREPARE equal to an existing one makes the insert fail; SQLite still
        // allows several NULLs in that column.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_PROPERTY_ENTITY\" (" +
                "\"PROP_NAME\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: propName
                "\"PROP_VALUE\" TEXT NOT NULL UNIQUE ," + // 1: propValue
                "\"PROP_PREPARE\" TEXT UNIQUE );"); // 2: propPrepare
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_PROPERTY_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemPropertyEntity entity) {
        // Clearing matters because the statement is reused: without it a null propPrepare would
        // leave the previous entity's value bound at position 3 instead of NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above the Properties ordinals.
        stmt.bindString(1, entity.getPropName());
        stmt.bindString(2, entity.getPropValue());
 
        String propPrepare = entity.getPropPrepare();
        if (propPrepare != null) {
            stmt.bindString(3, propPrepare);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemPropertyEntity readEntity(Cursor cursor, int offset) {
        SystemPropertyEntity entity = new SystemPropertyEntity(
            cursor.getString(offset + 0), // propName
            cursor.getString(offset + 1), // propValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // propPrepare
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemPropertyEntity entity, int offset) {
        entity.setPropName(cursor.getString(offset + 0));
        entity.setPropValue(cursor.getString(offset + 1));
        entity.setPropPrepare(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SystemPropertyEntity entity, long rowId) {
        // The key is the stored propName, so the SQLite rowId is not used.
        return entity.getPropName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SystemPropertyEntity entity) {
        if(entity != null) {
            return entity.getPropName();
        } else {
            return null;
        }
    }
    

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
