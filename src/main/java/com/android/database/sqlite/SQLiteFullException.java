package com.android.database.sqlite;

/**
 * A subclass of SQLiteException that represents a "disk-full" event.
 */
public class SQLiteFullException extends SQLiteException {
    public SQLiteFullException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteFullException(String error) {
        super(error);
    }
}
