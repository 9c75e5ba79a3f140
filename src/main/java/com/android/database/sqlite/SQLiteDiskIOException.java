package com.android.database.sqlite;

/**
 * A subclass of SQLiteException that represents I/O errors.
 */
public class SQLiteDiskIOException extends SQLiteException {
    public SQLiteDiskIOException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteDiskIOException(String error) {
        super(error);
    }
}
