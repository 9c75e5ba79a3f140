package com.android.database.sqlite;

/**
 * A subclass of SQLiteException that represents an aborted operation.
 */
public class SQLiteAbortException extends SQLiteException {
    public SQLiteAbortException() {}

    /**
     * Passes the engine's error message up to SQLiteException unchanged.
     */
    public SQLiteAbortException(String error) {
        super(error);
    }
}
