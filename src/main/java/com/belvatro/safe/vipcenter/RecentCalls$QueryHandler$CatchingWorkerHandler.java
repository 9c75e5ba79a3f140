package com.belvatro.safe.vipcenter;

import android.content.AsyncQueryHandler;
import android.os.Looper;
import android.os.Message;

import unnamed.ErrorHandler;

public class RecentCalls$QueryHandler$CatchingWorkerHandler extends AsyncQueryHandler.WorkerHandler {

	final RecentCalls$QueryHandler handler;

	public RecentCalls$QueryHandler$CatchingWorkerHandler(RecentCalls$QueryHandler handler, Looper looper) {
		handler.super(looper);
		this.handler = handler;
	}

	/**
	 * Handles the message, passing any exception to the error handler
	 * instead of letting it escape the worker thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Any exception from a worker-thread query is reported rather than allowed to end the
		// thread.
		try {
			super.handleMessage(msg);
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}
}
