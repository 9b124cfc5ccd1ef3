package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xUtils database module, written for this project: a WHERE clause for
 * {@link com.lidroid.xutils.DbUtils#update}, built as "column op ?" terms whose values are bound as
 * parameters.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /**
     * Starts a clause with one term, e.g. b("sid", "=", sid).
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public String getWhereClause() {
        return clause.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[args.size()]);
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            clause.append(' ').append(conj).append(' ');
        }
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            clause.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
    }
}
