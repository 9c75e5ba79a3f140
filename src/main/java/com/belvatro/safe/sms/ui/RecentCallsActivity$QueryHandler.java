package com.belvatro.safe.sms.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Takes the call log (newest first) into the recent calls picker: one row per number, at most
 * 100, each a map of "number", "callerName", "type", "date" (strings) and later "area"; then
 * looks up the areas in the background.
 */
public class RecentCallsActivity$QueryHandler extends AsyncQueryHandler {
    private final RecentCallsActivity activity;

    public RecentCallsActivity$QueryHandler(RecentCallsActivity activity, Context context) {
        super(context.getContentResolver());
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        List items = activity.getItems();
        items.clear();
        if (cursor != null) {
            try {
                while (cursor.moveToNext() && items.size() < 100) {
                    String number = cursor.getString(1);
                    if (activity.containsNumber(number)) {
                        continue;
                    }
                    HashMap map = new HashMap();
                    map.put("number", number);
                    map.put("callerName", cursor.getString(5));
                    map.put("type", Integer.toString(cursor.getInt(4)));
                    map.put("date", Long.toString(cursor.getLong(2)));
                    items.add(map);
                }
            } finally {
                cursor.close();
            }
        }
        activity.refreshing = true;
        activity.setDataLoaded(false);
        if (activity.emptyView != null) {
            activity.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        activity.getAdapter().notifyDataSetChanged();
        activity.updateButtons();
        activity.loadInBackground();
    }
}
