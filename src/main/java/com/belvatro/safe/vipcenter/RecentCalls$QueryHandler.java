/*
 * Runs an asynchronous content-resolver query and, when it completes, rebuilds the owning
 * RecentCalls screen's list of call records from the returned cursor, then switches between the
 * list and the empty view. The platform worker thread is kept but wrapped: createHandler returns
 * CatchingWorkerHandler, which obtains the real worker through createWorker and reports exceptions
 * instead of letting them escape. The screen is held through a weak reference, so a pending query
 * does not keep it alive.
 */
package com.belvatro.safe.vipcenter;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.PhoneNumberHelper;

final class RecentCalls$QueryHandler extends AsyncQueryHandler {
	final RecentCalls owner;
	private final WeakReference callsRef;

    public RecentCalls$QueryHandler(RecentCalls recentcalls,
            Context context) {
        super(context.getContentResolver());
        owner = recentcalls;
		// The context is cast to RecentCalls, so passing any other context throws
		// ClassCastException here.
		callsRef = new WeakReference((RecentCalls) context);
	}

    @Override
	protected Handler createHandler(Looper looper)
    {
    	// The wrapper calls back into createWorker to get the platform worker and forwards every
    	// message to it.
    	return new RecentCalls$QueryHandler$CatchingWorkerHandler(this, looper);
    }

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		try {
			RecentCalls mCalls = (RecentCalls) callsRef.get();
            if(cursor == null || cursor.getCount() <= 0) {
                mCalls.loadingView.setVisibility(View.GONE);
            }
			// A gone or finishing screen gets no list update; the cursor is closed and the next
			// load is started here, and the return skips the call at the end, so this path starts
			// one load.
			if (mCalls == null || mCalls.isFinishing()) {
				if (cursor != null) {
					cursor.close();
				}
                owner.loadCallsAsync();
				return;
			}
			RecentCalls.getCallRecords(mCalls).clear();

			while (cursor != null && cursor.moveToNext()) {
				HashMap map = new HashMap();

				String number = cursor.getString(1);
				if (number != null) {
					number = PhoneNumberHelper.normalize(number);
				}

				// Rows whose normalized number is empty are skipped; kept rows store type and date
				// as text, e.g. a date of 1500 becomes "1500".
				if (!TextUtils.isEmpty(number)) {
					map.put("number", number);
					map.put("callerName", cursor
							.getString(5));
					map.put("type", "" + cursor.getInt(4));
					map.put("date", ""
							+ cursor.getLong(2));
	                // A row is added only when containsNumber returns false for its number.
	                if (!mCalls.containsNumber(number)) {
	                    RecentCalls.getCallRecords(mCalls).add(map);
	                }
				}
            }
			owner.setListEnabled(false);
            owner.getAdapter().notifyDataSetChanged();
			// The choice between views uses the adapter count after the notify above, not the
			// number of cursor rows.
			if (owner.getAdapter().getCount() <= 0) {
				mCalls.emptyView.setVisibility(View.VISIBLE);
				mCalls.listView.setVisibility(View.GONE);
			} else {
				mCalls.listView.setVisibility(View.VISIBLE);
				mCalls.emptyView.setVisibility(View.GONE);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor when an exception skipped the close inside the try.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
        owner.loadCallsAsync();
	}

	/** The platform worker that CatchingWorkerHandler wraps (WorkerHandler itself is protected). */
	Handler createWorker(Looper looper) {
		return super.createHandler(looper);
	}
}
