package com.belvatro.safe.vipcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.ErrorHandler;

public class RecentCalls$QueryHandler$CatchingWorkerHandler extends Handler {

	final RecentCalls$QueryHandler handler;
	private final Handler worker;

	public RecentCalls$QueryHandler$CatchingWorkerHandler(RecentCalls$QueryHandler handler, Looper looper) {
		super(looper);
		this.handler = handler;
		this.worker = handler.createWorker(looper);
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
			worker.handleMessage(msg);
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}
}
