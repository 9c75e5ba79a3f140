package com.android.database.sqlite;

/**
 * A subclass of SQLiteException that represents a coding mistake in
 * the client code using the SQLite engine.
 */
public class SQLiteMisuseException extends SQLiteException {
    public SQLiteMisuseException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteMisuseException(String error) {
        super(error);
    }
}
