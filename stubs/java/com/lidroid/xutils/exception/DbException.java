package com.lidroid.xutils.exception;

/**
 * Stand-in for the xUtils database module, written for this project: thrown by
 * {@link com.lidroid.xutils.DbUtils} when SQLite refuses a statement.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
