/*
 * Shows scan log entries from ScanLogDatabase in a list, under a custom title bar with back and
 * delete buttons. The "flag" extra picks which entries are queried, and the resulting cursor is
 * managed by the activity and shown through ScanLogCursorAdapter. The delete button and the clear
 * dialog use separate listener classes, which reach the adapter and title bar through the static
 * accessors. The database is closed in onDestroy.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ScanLogBackClickListener;
import unnamed.ScanLogDeleteClickListener;
import unnamed.ScanLogClearCancelListener;
import unnamed.ScanLogClearConfirmListener;
import unnamed.ScanLogCursorAdapter;
import unnamed.ActivityTracker;
import unnamed.ScanLogDatabase;
import unnamed.AlertDialogBuilder;

public class ScanLogView extends ListActivity {
	private ScanLogCursorAdapter adapter;
	String typeFilter = null;
	Cursor cursor = null;
	
	public ScanLogDatabase logDatabase;
	private MyTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan_loglist);
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setText("暂无杀毒日志");
		// A missing flag defaults to -1, so any negative flag lists entries whose type is not 1,
		// and any other flag lists only type 1.
		int flag = getIntent().getIntExtra("flag", -1);
		if(flag < 0){
			typeFilter = "type<>1";
		}else{
			typeFilter = "type=1";
		}
		
		logDatabase = ScanLogDatabase.getInstance(this);
		cursor = logDatabase.queryLogs(typeFilter);
		
		adapter = new ScanLogCursorAdapter(this, this, R.layout.scan_logitem,cursor);

		startManagingCursor(cursor);
		setListAdapter(adapter);
		getListView().setOnCreateContextMenuListener(this);
		// Removes the row separators from the list.
		getListView().setDivider(null);
		
		// 标题栏设置
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.scan_log_title);
        titleView.setOnBackClickListener(new ScanLogBackClickListener(this));
        titleView.addMenuButton(Menu.FIRST, R.drawable.title_delete, new ScanLogDeleteClickListener(this));
        // The delete button is hidden when there are no entries to clear.
        if(adapter.getCount() <= 0){
        	titleView.setMenuVisibility(View.GONE);
        }else{
        	titleView.setMenuVisibility(View.VISIBLE);
        }

		LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch( id ) {
		case 1:
			// Clear-all confirmation built on request for id 1; its OK and Cancel handlers live in
			// separate listener classes.
			dialog = new AlertDialogBuilder(this)
				.setStyle(3)
				.setIcon(android.R.drawable.ic_menu_delete)
				.setTitle(R.string.clear_scanlog_title)
				.setMessage(R.string.scanlog_alldel_confirm_message)
				.setPositiveButton(android.R.string.ok, new ScanLogClearConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new ScanLogClearCancelListener(this))
				.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the base class tears the activity down.
		logDatabase.close();
		super.onDestroy();
        ActivityTracker.unregister(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l,v,position,id);
	}
	
	/**
	 * Static accessors for outside listener classes that need the adapter or the title bar.
	 */
	public static ScanLogCursorAdapter getAdapter(ScanLogView caller){
		return caller.adapter;
	}
	
	public static MyTitleView getTitleView(ScanLogView caller){
		return caller.titleView;
	}
}
