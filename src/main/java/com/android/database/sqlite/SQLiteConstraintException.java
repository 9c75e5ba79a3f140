package com.android.database.sqlite;

/**
 * An exception that indicates that an integrity constraint was violated.
 */
public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteConstraintException(String error) {
        super(error);
    }
}
