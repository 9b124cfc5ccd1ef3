package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * Stand-in for the xUtils database module, written for this project: one row of a query run by
 * {@link com.lidroid.xutils.DbUtils#findDbModelAll(String)}, read by column name (or alias). A
 * NULL value reads as null, or as 0 through the number getters.
 */
public class DbModel {

    private final HashMap<String, String> values = new HashMap<>();

    public void add(String columnName, String value) {
        values.put(columnName, value);
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }

    public int getInt(String columnName) {
        String value = values.get(columnName);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public long getLong(String columnName) {
        String value = values.get(columnName);
        return value == null ? 0L : Long.parseLong(value);
    }
}
