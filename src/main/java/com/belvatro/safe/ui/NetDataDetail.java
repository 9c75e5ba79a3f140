/*
 * Lists traffic records at two levels: the top list and, after a row is chosen, that row's detail.
 * selectedIndex holds the level, 0 for the top and the chosen row's id below it. Every level
 * change and every onResume goes through loadData, which opens loading dialog 1, empties dataList
 * and starts DetailLoadTask on a new thread. The static accessors expose private state to
 * DetailHandler, DetailLoadTask and DetailAdapter, which are each given this activity.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;

import unnamed.DetailTitleLeftListener;
import unnamed.DetailHandler;
import unnamed.DetailLoadTask;
import unnamed.DetailAdapter;
import unnamed.LoadingDialog;

public class NetDataDetail extends ListActivity {
	MyTitleView titleView;
	private int selectedIndex = 0;
	private DetailAdapter adapter = null;
	private ArrayList dataList = null;
	private LinearLayout titleLayout = null;
	private TextView detailText = null;
	/**
	 * Starts as true; setLoading changes it and returns the value it was given.
	 */
	private boolean isLoading = true;
	public static final String[] monthColumns = { "_id", "month", "updata", "downdata", "type" };
	public static final String[] dateColumns = { "_id", "date", "updata", "downdata", "type" };

	private Handler handler = new DetailHandler(this);

	public static int getSelectedIndex(NetDataDetail netDataDetail) {
		return netDataDetail.selectedIndex;
	}

	private void loadData() {
		// The clear runs on the UI thread before the worker starts, so each load begins with an
		// empty list.
		showDialog(1);
		dataList.clear();
		new Thread(new DetailLoadTask(this)).start();
	}
	
	public static boolean setLoading(NetDataDetail netDataDetail, boolean loading) {
		netDataDetail.isLoading = loading;
		return loading;
	}
	
	public static TextView getDetailText(NetDataDetail netDataDetail) {
		return netDataDetail.detailText;
	}
	
	public static ArrayList getDataList(NetDataDetail netDataDetail) {
		return netDataDetail.dataList;
	}
	
	public static LinearLayout getTitleLayout(NetDataDetail netDataDetail) {
		return netDataDetail.titleLayout;
	}
	
	public static DetailAdapter getAdapter(NetDataDetail netDataDetail) {
		return netDataDetail.adapter;
	}
	
	public static boolean isLoading(NetDataDetail netDataDetail) {
		return netDataDetail.isLoading;
	}
	
	public static Handler getHandler(NetDataDetail netDataDetail) {
		return netDataDetail.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdata_detail);
		
		titleView = (MyTitleView)findViewById(R.id.common_title);
		titleView.setLeftClickListener(new DetailTitleLeftListener(this));
	
		titleLayout = (LinearLayout) findViewById(R.id.table_title);
		detailText = (TextView) findViewById(R.id.detail_text);
		dataList = new ArrayList();
		adapter = new DetailAdapter(this, this);
		setListAdapter(adapter);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		LoadingDialog progressDialog;

		switch (id) {
		case 1:
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage(getText(R.string.loading));
			progressDialog.setIndeterminate(true);
			// The dialog can be cancelled with Back; no cancel listener is set here.
			progressDialog.setCancelable(true);
			return progressDialog;
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back at the detail level is consumed: the index returns to 0, the top list reloads, and
		// returning true keeps the activity open. Example: with selectedIndex 5, Back gives 0 and
		// a reload; at 0, Back goes to the default handling.
		if ((keyCode != KeyEvent.KEYCODE_BACK) || (selectedIndex <= 0))
			flag = super.onKeyDown(keyCode, event);
		else {
			selectedIndex = 0;
			loadData();
		}
		return flag;
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// Clicks count only at the top level. The row id becomes the index, so a row with id 0
		// leaves the level at 0 and only reloads the top list.
		if (selectedIndex <= 0) {
			selectedIndex = (int) id;
			loadData();
		}
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to the screen fetches the current level again.
		loadData();
	}



}
