package com.belvatro.safe.vipcenter.baseactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ListController;

/**
 * A list screen over a cursor. The subclass names its layouts, queries the cursor and makes and
 * binds the rows; the list itself is built in onCreate.
 */
public abstract class VipBaseCursorAdapterListActivity extends AbstractActivity {

	private ListController listController;

	protected abstract View getListContainer();

	protected abstract int getListLayoutId();

	protected abstract int getItemLayoutId();

	protected abstract View newView(Context context, Cursor cursor, ViewGroup parent, View view);

	protected abstract void bindView(View view, Context context, Cursor cursor);

	protected abstract Cursor queryCursor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getListLayoutId());
		listController = new ListController(this, queryCursor());
		((ListView) getListContainer()).setAdapter(listController);
	}

	@Override
	protected void onDestroy() {
		Cursor cursor = listController == null ? null : listController.getCursor();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		super.onDestroy();
	}

	protected ListController getListController() {
		return listController;
	}

	public int itemLayout() {
		return getItemLayoutId();
	}

	public View makeRow(Context context, Cursor cursor, ViewGroup parent, View view) {
		return newView(context, cursor, parent, view);
	}

	public void bindRow(View view, Context context, Cursor cursor) {
		bindView(view, context, cursor);
	}
}
