/*
 * Runs the call-log query off the UI thread and delivers its cursor back to a RecentCalls
 * activity, showing the activity's empty view when no rows came back. The activity is held only
 * weakly, so when it has been collected or is finishing, the result cursor is closed instead of
 * being handed to the adapter.
 */
package com.belvatro.safe.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import unnamed.CallLogAdapter;

final class RecentCalls$QueryHandler extends AsyncQueryHandler {
	
	private final WeakReference activityRef;
	
	/**
	 * The context must be a RecentCalls, or the cast throws ClassCastException.
	 */
	public RecentCalls$QueryHandler(Context context) {
	    super(context.getContentResolver());
	    this.activityRef = new WeakReference((RecentCalls)context);
	}

	@Override
	protected Handler createHandler(Looper looper) {
		// Provide our special handler that catches exceptions
		return new RecentCalls$QueryHandler$CatchingWorkerHandler(this, looper);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		final RecentCalls activity = (RecentCalls)activityRef.get();
		if (activity != null && cursor.getCount() <= 0) {
			activity.emptyView.setVisibility(FrameLayout.VISIBLE);
		}

	    if (activity != null && !activity.isFinishing()) {
	        final CallLogAdapter callsAdapter = activity.adapter;
	        callsAdapter.setLoading(false);
	        callsAdapter.changeCursor(cursor);
	    } else {
	        cursor.close();
	    }
    }
}
