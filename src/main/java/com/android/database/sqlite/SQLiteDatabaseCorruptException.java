package com.android.database.sqlite;

/**
 * An exception that indicates that the SQLite database file is corrupt.
 */
public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteDatabaseCorruptException(String error) {
        super(error);
    }
}
