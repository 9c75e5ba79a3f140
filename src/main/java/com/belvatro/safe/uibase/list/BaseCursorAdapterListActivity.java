/*
 * Cursor-backed list screen in which subclasses supply a row layout, a cursor and the row hooks.
 * initData wraps them in a ListCursorAdapter, BaseListActivity receives that adapter through
 * createAdapter, and the static bridges let the adapter call the protected hooks. After creation,
 * either the empty view or the list is shown, depending on whether the cursor has rows, and the
 * adapter is released on destroy.
 */
package com.belvatro.safe.uibase.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.ListCursorAdapter;
import unnamed.ActivityLauncher;

public abstract class BaseCursorAdapterListActivity extends BaseListActivity {
    private ListCursorAdapter cursorAdapter;

    protected abstract int getItemLayoutId();

    protected abstract View newView(Context context, Cursor cursor,
            ViewGroup parent, View convertView);

    protected abstract void bindView(View view, Context context, Cursor cursor);

    protected abstract Cursor getCursor();

    @Override
    protected void initData() {
        super.initData();
        // This runs from BaseListActivity.onCreate, before initViews attaches the adapter.
        cursorAdapter = new ListCursorAdapter(this, this,
                getItemLayoutId(), getCursor());
    }

    protected ListCursorAdapter getCursorAdapter() {
        return cursorAdapter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // This depends on initData having already run; before that it returns null.
        return getCursorAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null cursor counts as empty. When there is no empty view the toggle is skipped, and
        // the list keeps whatever visibility it had.
        if (getCursor() == null || getCursor().getCount() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is handed to ActivityLauncher.release only after the superclass teardown has
        // finished.
        ActivityLauncher.release(cursorAdapter);
    }

    // The cursor adapter reaches the row hooks through these.
    public static View newViewOf(BaseCursorAdapterListActivity a, Context context, Cursor cursor, ViewGroup parent, View convertView) {
        return a.newView(context, cursor, parent, convertView);
    }

    public static void bindViewOf(BaseCursorAdapterListActivity a, View view, Context context, Cursor cursor) {
        a.bindView(view, context, cursor);
    }
}
