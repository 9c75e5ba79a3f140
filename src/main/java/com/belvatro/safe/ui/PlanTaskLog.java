/*
 * Lists plan task log rows from the content provider. The rows are filtered by the "flag" extra: a
 * missing or negative flag selects "type<>1", anything else selects "type=1". The activity manages
 * the cursor's life. The title's delete action is handled by DeleteLogsClickListener. Dialog 1
 * asks to confirm deletion, and its listeners reach the adapter through getLogAdapter.
 */
package com.belvatro.safe.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.DeleteLogsClickListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.LogCursorAdapter;
import unnamed.ActivityTracker;
import unnamed.HarassUri;
import unnamed.AlertDialogBuilder;

public class PlanTaskLog extends ListActivity {
	public MyTitleView titleView;
	private LogCursorAdapter logAdapter;

	/**
	 * The "_id" column is required by cursor adapters.
	 */
	static final String[] PROJECTION = new String[] { "_id",
			"date", "content", };
	/**
	 * Set in onCreate from the "flag" extra.
	 */
	public String selection = null;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		ActivityTracker.add(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.planloglist);
		ListView lv = getListView();
        lv.setDivider(null);

		titleView = new MyTitleView(this);
		TextView nonelog = (TextView) findViewById(android.R.id.empty);
		nonelog.setText(R.string.harass_nolog);
		// A missing extra defaults to -1 and selects "type<>1". A flag of 0 or more, for example
		// 0, selects "type=1".
		int flag = getIntent().getIntExtra("flag", -1);
		if (flag < 0) {
			selection = "type<>1";
		} else {
			selection = "type=1";
		}
		Cursor cursor = getContentResolver().query(HarassUri.CONTENT_URI, PROJECTION,
				selection, null, null);
		logAdapter = new LogCursorAdapter(this, this, R.layout.plan_custom_view,
				cursor);
		// startManagingCursor ties the cursor to the activity lifecycle, and it is closed when the
		// activity is destroyed.
		startManagingCursor(cursor);
		setListAdapter(logAdapter);
		// With no rows, the delete action is hidden.
		if (cursor.getCount() == 0) {
			titleView.setActionVisibility(View.GONE);
		}
		// The activity itself supplies the list's context menu.
		getListView().setOnCreateContextMenuListener(this);

		titleView.setTitle(R.string.plan_task_log);

		titleView.setActionButton(1, R.drawable.delete, new DeleteLogsClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// This is the delete confirmation dialog. Its OK and Cancel listeners both receive
			// this activity.
			return new AlertDialogBuilder(this)
					.setTheme(AlertDialog.THEME_HOLO_LIGHT)
					.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.plan_task_log)
					.setMessage(R.string.confirm_delete)
					.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this)).create();
		default:
			break;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	/**
	 * Static accessor that lets the delete listeners reach the private adapter.
	 */
	public static LogCursorAdapter getLogAdapter(PlanTaskLog activity) {
		return activity.logAdapter;
	}

}
