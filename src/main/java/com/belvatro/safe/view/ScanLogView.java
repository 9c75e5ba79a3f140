/*
 * Lists scan log entries from ScanLogManager, filtered by the integer "flag" extra of the starting
 * Intent. onCreate opens the manager, queries a cursor with the chosen selection and hands it to
 * ScanLogAdapter. It then sets up the title bar with a back action and a delete-log icon. The icon
 * and dialog listeners reach the adapter and title through the static accessors at the end.
 * confirmDeleteAll shows dialog 1, which onCreateDialog builds as an OK/Cancel confirmation, and
 * onDestroy closes the manager and the cursor.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import unnamed.ActionClickListener;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.BackClickListener4;
import unnamed.CancelClickListener5;
import unnamed.ConfirmClickListener3;
import unnamed.ScanLogAdapter;
import unnamed.ScanLogManager;

public class ScanLogView extends AbstractListActivity {

	public ScanLogManager logManager;
	private ScanLogAdapter adapter;
	private MyTitleView titleView;
		
	/**
	 * Both are set in onCreate; the cursor is kept so onDestroy can close it.
	 */
	String selection = null;
	Cursor cursor = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
        setContentView(R.layout.list_content);
        
        TextView noData = (TextView)findViewById(android.R.id.empty);
        noData.setText("暂无杀毒日志");
        
		Intent it = getIntent();
		int type = it.getIntExtra("flag", -1);
		// A missing extra reads as -1, so no flag (or any negative one) lists entries whose type
		// is not 1, while zero or above lists only type 1.
		if (type < 0) {
			selection = "type<>1";
		} else {
			selection = "type=1";
		}
		logManager = ScanLogManager.getInstance(this);
		cursor = logManager.query(selection);
    	adapter = new ScanLogAdapter(this, this, R.layout.list_item0, cursor);
        setListAdapter(adapter);
        
        getListView().setOnCreateContextMenuListener(this);
        titleView = (MyTitleView) findViewById(R.id.title);
        titleView.setTitleResource(R.string.activity_title_scan_log);
        titleView.setBackClickListener(new BackClickListener4(this));
        titleView.addDefaultActionIcon(1, R.drawable.action_icon_del_log,
        		new ActionClickListener(this));
        // With no rows the title's action icons, including the delete-log one, are hidden.
        if (adapter.getCount() <= 0) {
        	titleView.setIconContainerVisibility(View.GONE);
        } else {
        	titleView.setIconContainerVisibility(View.VISIBLE);
        }
        final LinearLayout listFooter = (LinearLayout) findViewById(R.id.list_footer);
        listFooter.setVisibility(View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	AlertDialog dialog = null;
    	// Only id 1 is built; any other id returns null, and Android then shows nothing for it.
    	// Android keeps the created dialog per id, so this builder runs only the first time id 1
    	// is shown.
    	switch (id) {
    		case 1: {
   	            AlertDialogBuilder builder = new AlertDialogBuilder(this);
	            dialog = builder.setTitle(R.string.confirm_del_all_scan_log_title).setMessage(R.string.confirm_del_all_scan_log)
	                .setPositiveButton(android.R.string.ok, new ConfirmClickListener3(this))
	                .setNegativeButton(android.R.string.cancel, new CancelClickListener5(this))
	                .create();
    		}break;
    		default :
    			break;
    	}
    	
    	return dialog;
	}
    
    @Override
    protected void onDestroy() {
    	// The cursor is null only if onCreate did not reach the query, hence the check; the
    	// manager is closed without one.
    	logManager.close();
    	if (cursor != null) {
    		cursor.close();
    	}
    	super.onDestroy();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

	public static ScanLogAdapter getAdapter(ScanLogView scanLogView) {
		return scanLogView.adapter;
	}

	public static MyTitleView getTitleView(ScanLogView scanLogView) {
		return scanLogView.titleView;
	}

	public static void confirmDeleteAll(ScanLogView scanLogView) {
		scanLogView.showDialog(1);
	}
    
}
