/*
 * Signals a SQLite failure as an android.database.SQLException, optionally carrying a message.
 */
package com.android.database.sqlite;

import android.database.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException() {}

    public SQLiteException(String error) {
        super(error);
    }

}
