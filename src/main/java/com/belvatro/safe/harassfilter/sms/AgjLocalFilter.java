package com.belvatro.safe.harassfilter.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlackwordListUris;

/**
 * The local SMS content filter: matches message bodies against the user's blocked keywords
 * (blackwordlist). The keyword list is cached and reloaded after the list changes; destroy()
 * drops the cache and stops watching the list.
 */
public class AgjLocalFilter {

	private static AgjLocalFilter instance;

	private List<String> words;
	private Context context;
	private ContentObserver observer;

	public static synchronized AgjLocalFilter getInstance() {
		if (instance == null) {
			instance = new AgjLocalFilter();
		}
		return instance;
	}

	/** The first blocked keyword the body contains, or null. */
	public synchronized String match(Context context, String body) {
		if (body == null || body.length() == 0) {
			return null;
		}
		if (words == null || this.context != context.getApplicationContext()) {
			load(context.getApplicationContext());
		}
		for (String word : words) {
			if (body.contains(word)) {
				return word;
			}
		}
		return null;
	}

	private void load(Context appContext) {
		unwatch();
		context = appContext;
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = appContext.getContentResolver().query(BlackwordListUris.CONTENT_URI, new String[] { "word" },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String word = cursor.getString(0);
				if (word != null && word.trim().length() > 0) {
					list.add(word.trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		words = list;
		// No handler: the change is seen at once, on the thread that made it.
		observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				synchronized (AgjLocalFilter.this) {
					words = null;
				}
			}
		};
		appContext.getContentResolver().registerContentObserver(BlackwordListUris.CONTENT_URI, true, observer);
	}

	private void unwatch() {
		if (observer != null && context != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
		observer = null;
	}

	public synchronized void destroy() {
		unwatch();
		words = null;
		context = null;
	}
}
