package com.android.database.sqlite;

/**
 * An exception that indicates that a statement completed execution
 * successfully.
 */
public class SQLiteDoneException extends SQLiteException {
    public SQLiteDoneException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteDoneException(String error) {
        super(error);
    }
}
