/*
 * Shows plan task log entries from ActionLogContract.CONTENT_URI, filtered by the intent's "flag"
 * extra into type 1 entries or all others. onCreate sets up the title, runs the query and binds
 * the cursor to PlanTaskLogAdapter. It also adds a delete icon whose listener works with the
 * confirmation dialog built in onCreateDialog for id 1. The adapter is exposed through getAdapter.
 */
package com.belvatro.safe.plantask;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import unnamed.LogBackListener;
import unnamed.LogActionListener;
import unnamed.LogCancelListener;
import unnamed.LogOkListener;
import unnamed.PlanTaskLogAdapter;
import unnamed.ActionLogContract;
import unnamed.ToastUtil;
import unnamed.CustomDialogBuilder;

public class PlanTaskLog extends AbstractListActivity {
	public String selection = null;

	public MyTitleView titleView;

	private PlanTaskLogAdapter adapter;

	public static PlanTaskLogAdapter getAdapter(PlanTaskLog activity) {
		return activity.adapter;
	}

	static final String[] columns = new String[] { "_id", "date", "content" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, as Android requires window features to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pt_log_list);

		getListView().setDivider(null);

		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new LogBackListener(this));

		TextView empty = (TextView) findViewById(android.R.id.empty);
		empty.setText(R.string.pt_log_activity_empty);

		Intent intent = getIntent();
		int flag = intent.getIntExtra("flag", -1);

		// A missing flag (default -1) or any negative one shows entries whose type is not 1; a
		// flag of 0 or more shows only type 1, so flag 0 gives "type=1".
		if (flag < 0) {
			selection = "type<>1";
		} else {
			selection = "type=1";
		}

		Cursor c = null;
		try {
			c = getContentResolver().query(ActionLogContract.CONTENT_URI,
					columns, selection, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (c != null && !c.isClosed()) {
				c.close();
			}
			c = null;
		}
		
		// If the query failed, no adapter is set and the list shows the empty text set above.
		if (c != null) {
			adapter = new PlanTaskLogAdapter(this, this,
					R.layout.pt_log_item, c);
			startManagingCursor(c);
			this.setListAdapter(adapter);

			// An empty log hides the title's icon container.
			if (c.getCount() == 0) {
				this.titleView.setIconContainerVisibility(View.GONE);
			}
		}

		getListView().setOnCreateContextMenuListener(this);
		
		titleView.setTitleResource(R.string.pt_log_activity_title);
		titleView.addActionIcon(Menu.FIRST, R.drawable.menu_delete,
				new LogActionListener(this));
	}

	/**
	 * Only id 1 builds a dialog, a clear-log confirmation whose OK and cancel go to LogOkListener
	 * and LogCancelListener; every other id returns null.
	 */
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: // 确认对话框
			dialog = new CustomDialogBuilder(this)
					.setTitle(R.string.pt_log_activity_dialog_clear_log_title)
					.setMessage(R.string.sms_delete_ensure)
					.setPositiveButton(android.R.string.ok, new LogOkListener(this))
					.setNegativeButton(android.R.string.cancel, new LogCancelListener(this))
					.create();
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		ToastUtil.releaseAdapter(adapter);
	}
}
