/*
 * Worker-thread handler that runs each queued content resolver operation through the standard
 * AsyncQueryHandler worker. Disk I/O, disk-full and database-corruption SQLite exceptions are
 * reported to ErrorLogger instead of propagating, while any other exception still escapes.
 */
package com.belvatro.safe.ui;

import android.content.AsyncQueryHandler;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Looper;
import android.os.Message;

import unnamed.ErrorLogger;

public class RecentCalls$QueryHandler$CatchingWorkerHandler extends AsyncQueryHandler.WorkerHandler {

	final RecentCalls$QueryHandler owner;
	
	public RecentCalls$QueryHandler$CatchingWorkerHandler(RecentCalls$QueryHandler queryHandler, Looper looper) {
		// WorkerHandler is an inner class of AsyncQueryHandler, so the qualified super call binds
		// this worker to the given query handler instance.
		queryHandler.super(looper);
		this.owner = queryHandler;
	}
	
    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
        } catch (SQLiteDiskIOException e) {
            ErrorLogger.report(e);
        } catch (SQLiteFullException e) {
        	ErrorLogger.report(e);
        } catch (SQLiteDatabaseCorruptException e) {
        	ErrorLogger.report(e);
        }
    }
}
