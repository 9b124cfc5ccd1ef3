package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the xUtils database module, written for this project: a small ORM over
 * android.database.sqlite.
 * <p>
 * A bean class is stored in the table named by its {@link Table} annotation; its {@link Id} field
 * is the primary key and its {@link Column} fields are the other columns (fields without these
 * annotations are not stored). The table is created the first time a bean of that class is saved
 * or updated. One DbUtils is kept per database file, so {@link #create} may be called again and
 * again for the same database.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (creating it if needed) the database of that name in the app's database directory.
     * When the stored version differs from dbVersion, the listener is told (for an existing
     * database) and the new version is recorded.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            SQLiteDatabase database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(database);
            INSTANCES.put(path, dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            // When the version changes and no listener is given, xUtils drops every table of the
            // database; here the old tables are kept and only the new version is recorded.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    /**
     * Inserts the bean as a new row. Null fields are left out, so their columns get their
     * defaults; an int or long id of 0 is left to SQLite.
     */
    public void save(Object entity) throws DbException {
        try {
            String table = createTableIfNotExist(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field field : mappedFields(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null || (field.isAnnotationPresent(Id.class) && isAutoId(field)
                        && ((Number) value).longValue() == 0)) {
                    continue;
                }
                put(values, columnName(field), value);
            }
            database.insertOrThrow(table, null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the bean's columns (all of them, or only updateColumnNames when given) into the rows
     * that whereBuilder selects (every row when it is null). The id column is not changed.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames)
            throws DbException {
        try {
            String table = createTableIfNotExist(entity.getClass());
            List<String> only = updateColumnNames == null || updateColumnNames.length == 0
                    ? null : Arrays.asList(updateColumnNames);
            ContentValues values = new ContentValues();
            for (Field field : mappedFields(entity.getClass())) {
                String column = columnName(field);
                if (field.isAnnotationPresent(Id.class) || (only != null && !only.contains(column))) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else {
                    put(values, column, value);
                }
            }
            if (whereBuilder == null) {
                database.update(table, values, null, null);
            } else {
                database.update(table, values, whereBuilder.getWhereClause(), whereBuilder.getWhereArgs());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs one SQL statement that returns no rows.
     */
    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs a query and returns every row, each column (or alias) read as text.
     */
    public List<DbModel> findDbModelAll(String sql) throws DbException {
        List<DbModel> models = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < columns.length; i++) {
                    model.add(columns[i], cursor.getString(i));
                }
                models.add(model);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }

    private synchronized String createTableIfNotExist(Class<?> type) {
        String table = tableName(type);
        if (knownTables.contains(table)) {
            return table;
        }
        Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        boolean exists;
        try {
            exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
        if (!exists) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            boolean first = true;
            for (Field field : mappedFields(type)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
                Id id = field.getAnnotation(Id.class);
                if (id != null) {
                    sql.append(isAutoId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                } else {
                    String defaultValue = field.getAnnotation(Column.class).defaultValue();
                    if (defaultValue.length() > 0) {
                        sql.append(" DEFAULT '").append(defaultValue.replace("'", "''")).append('\'');
                    }
                }
            }
            sql.append(')');
            database.execSQL(sql.toString());
        }
        knownTables.add(table);
        return table;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null ? id.column() : field.getAnnotation(Column.class).column();
    }

    /**
     * The @Id and @Column fields of the class and its superclasses, the id first.
     */
    private static List<Field> mappedFields(Class<?> type) {
        // Only annotated fields are mapped here; xUtils also stores every non-static,
        // non-transient field of a type it can convert, and takes a field named id or _id as the
        // key when no field has @Id.
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (field.isAnnotationPresent(Id.class)) {
                    field.setAccessible(true);
                    fields.add(0, field);
                } else if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isAutoId(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Every other type, java.util.Date included, becomes TEXT through String.valueOf; xUtils
        // stores a Date as an INTEGER of milliseconds through its column converters.
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }
}
