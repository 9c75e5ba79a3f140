/*
 * Lists the codes of one SettingsHolder entry, chosen by the "index" extra (default 0), and titles
 * the screen with that entry's title. A long press builds a context menu offering call, SMS and
 * two blacklist saves, and records the pressed row in mContextPosition. onContextItemSelected then
 * reads that position to pick the CodeItem and carries out the chosen action.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.CodeAdapter;
import unnamed.CodeEntry;
import unnamed.CodeItem;
import unnamed.ItemStore;
import unnamed.SettingsHolder;

public class CommonCodeList extends ListActivity {
	String mTitle;
	CodeAdapter mAdapter;
	/**
	 * Row of the last opened context menu, or -1 before any menu has been shown.
	 */
	private int mContextPosition = -1;

	/**
	 * A null or empty number does nothing; otherwise it opens the dialer with the number filled in
	 * rather than placing the call.
	 */
	private void dial(String number) {
		if (!TextUtils.isEmpty(number)) {
			Uri uri = Uri.fromParts("tel", number, null);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
	}

	private void sendSms(String number) {
		if (!TextUtils.isEmpty(number)) {
			Uri uri = Uri.fromParts("sms", number, null);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(intent);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		// Rejects a stale or unset position before the adapter is read.
		if (mContextPosition < 0 || mContextPosition >= mAdapter.getCount()) {
			return false;
		}
		CodeItem c = (CodeItem) mAdapter.getItem(mContextPosition);
		switch (item.getItemId()) {
		case 2:
			dial(c.number);
			break;

		case 3:
			sendSms(c.number);
			break;

		case 4:
			// Both blacklist options save the same number and name; the flagged variant passes one
			// more trailing 0 and shows its own toast.
			ItemStore.saveContact(this, c.number, c.name, 0, 0);
			Toast.makeText(this, R.string.add_to_blacklist_success,
					Toast.LENGTH_LONG).show();
			break;
		case 5:
			ItemStore.saveContactWithFlag(this, c.number, c.name, 0, 0, 0);
			Toast.makeText(this, R.string.add_to_blacklist_success_code,
					Toast.LENGTH_LONG).show();
			break;
		}
		// Returns false for every menu id, handled or not.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		Intent i = this.getIntent();
		int index = i.getIntExtra("index", 0);
		mTitle = ((CodeEntry) (SettingsHolder.getInstance(this).getEntries()
				.get(index))).title;
		mAdapter = new CodeAdapter(this, this);
		mAdapter
				.setCodes(((CodeEntry) (SettingsHolder.getInstance(this)
						.getEntries().get(index))).codes);
		setListAdapter(mAdapter);
		getListView().setOnCreateContextMenuListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.code_manage);
		menu.add(0, 2, 0, R.string.menu_call);
		menu.add(0, 3, 0, R.string.menu_send_sms);
		menu
				.add(0, 4, 0,
						R.string.menu_add_blacklist);
		menu.add(0, 5, 0,
				R.string.menu_add_blacklist_code);

		// The menu is registered on the ListView, so menuInfo is an AdapterContextMenuInfo
		// carrying the pressed row.
		mContextPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applies the entry title on each resume once onCreate has set it.
		if (mTitle != null) {
			setTitle(mTitle);
		}
	}
}
