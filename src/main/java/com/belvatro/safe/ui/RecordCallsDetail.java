/*
 * Shows the stored records for one phone number, taken from the "phonenumber" intent extra, newest
 * first. A context menu on each row lets the user delete it, dial or text the number, add it to
 * the black or white list, or create a contact. The list cursor comes from a synchronous query in
 * onCreate and is managed by the activity. onResume clears the new-record preferences and
 * registers a content observer on the provider, which onPause unregisters. Clicking a row or
 * opening its menu marks that row read, and static helpers let other classes delete all records,
 * format dates and reach the adapter.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Intents.Insert;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;

import unnamed.DialClickListener;
import unnamed.DetailHandler;
import unnamed.DetailObserver;
import unnamed.CancelDeleteListener;
import unnamed.ConfirmDeleteListener;
import unnamed.DetailAdapter;
import unnamed.DetailNameLookup;
import unnamed.ActivityTracker;
import unnamed.PreferenceUtil;
import unnamed.ErrorLogger;
import unnamed.ItemStore;
import unnamed.CallLogProvider;
import unnamed.AlertDialogBuilder;

public class RecordCallsDetail extends RecordActivity {

	/**
	 * Row actions read the cursor by index in this order: 1 is the phone number and 3 the read
	 * flag.
	 */
	static final String[] PROJECTION = new String[] {
		"_id", "phone_number", "date", "read", "label", "remarks"
	};

	private DetailAdapter adapter;
	private ContentObserver observer;
	/**
	 * Two-digit month and day followed by a slash, then 12-hour time and an AM/PM marker; no year
	 * is shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/ hh:mm a");
	private Handler handler = new DetailHandler(this);
	
	public RelativeLayout emptyView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this); 

		setContentView(R.layout.calls_detail);
		
		Button dialButton = (Button)findViewById(R.id.button_dial);		
		dialButton.setOnClickListener(new DialClickListener(this));
		
		TextView t = (TextView)findViewById(android.R.id.empty);
		t.setText(R.string.main_record_empty);

		String number = getIntent().getStringExtra("phonenumber");
		// Set here so that later row actions, such as adding to a list, can look up a name for the
		// number.
		this.nameLookup = new DetailNameLookup(this, this);

		ContentResolver contentResolver = getContentResolver();
		// Uses the same selection as deleteAllRecords, bound to the number from the intent.
		Cursor cursor = contentResolver.query(CallLogProvider.CONTENT_URI, PROJECTION,
				"phone_number=?", new String[] { number }, "date desc");
		this.adapter = new DetailAdapter(this, this, 2130903259, cursor);
		// startManagingCursor ties the cursor to the activity lifecycle, which is why onDestroy
		// never closes it.
		startManagingCursor(cursor);
		setListAdapter(this.adapter);
		
		// The activity itself builds the long-press menu, through onCreateContextMenu.
		getListView().setOnCreateContextMenuListener(this);
		
		emptyView = (RelativeLayout) findViewById(R.id.main_record_empty);
		if (cursor == null || cursor.getCount() <= 0) {
			emptyView.setVisibility(RelativeLayout.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		PreferenceUtil.setNewRecordFlag(this, false);
		PreferenceUtil.setNewRecordNumber(this, "", false);
		
		// A new observer is made on every resume and registered for the provider URI and its
		// descendants; onPause unregisters whichever instance this field holds, and the field is
		// assigned only here.
		this.observer = new DetailObserver(this, new Handler());
		ContentResolver contentResolver = RecordCallsDetail.this.getContentResolver();
		contentResolver.registerContentObserver(CallLogProvider.CONTENT_URI, true, this.observer);
		
		final Cursor cursor = this.adapter.getCursor();
		if (cursor == null || cursor.getCount() <= 0) {
			emptyView.setVisibility(RelativeLayout.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ContentResolver contentResolver = getContentResolver();
		contentResolver.unregisterContentObserver(this.observer);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		// A menu info of another type is reported and the selection is left unhandled.
		try {
			info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		} catch (ClassCastException e) {
			ErrorLogger.report(e);
			Log.e("RecordCalls", "bad menuInfoIn", e);
			return false;
		}
		boolean result = false;
		// Item ids match those added in onCreateContextMenu; for example, id 3 dials the number in
		// the row at info.position.
		switch (item.getItemId()) {
			case 6:
				addToWhitelist(info.position, info.id);
				result = true;
				break;
			case 5:
				addToBlacklist(info.position, info.id);
				result = true;
				break;
			case 3:
				dialNumber(info.position);
				result = true;
				break;
			case 2:
				deleteRecord(info.id);
				// Once the row is deleted, message 1 goes to the detail handler.
				this.handler.sendEmptyMessage(1);
				result = true;
				break;
			case 7:
				// Id 7 opens confirmation dialog 1 only while rows remain; with none, a toast is
				// shown instead.
				if (adapter.getCount() == 0) {
					Toast.makeText(this, R.string.no_record_call, Toast.LENGTH_LONG).show();
					result = true;
					break;
				}
				showDialog(1);
				result = true;
				break;
			case 4:
				sendSms(info.position, info.id);
				result = true;
				break;
			case 8:
				addContact(info.position);
				result = true;
				break;
			default :
				break;
		}
		return result;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Clicking a row marks it read, the same as opening its menu.
		markRead(position, id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setIcon(android.R.drawable.ic_menu_delete);
				builder.setTitle(R.string.delete_dialog_title);
				builder.setMessage(R.string.delete_dialog_detail_message);
				builder.setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this));
				builder.setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this));
				
				dialog = builder.create();
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
		super.onCreateContextMenu(menu, v, menuInfoIn);
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo)menuInfoIn;
		} catch (ClassCastException e) {
			ErrorLogger.report(e);
			Log.e("RecordCalls", "bad menuInfoIn", e);
			return;
		}
		// The row is marked read as soon as its menu opens, whether or not an item is then chosen.
		markRead(info.position, info.id);
		
		menu.setHeaderTitle(R.string.record_calls);
		// These item ids are the ones onContextItemSelected switches on.
		menu.add(0, 2, 0, R.string.record_delete);
		menu.add(0, 3, 0, R.string.record_dial);
		menu.add(0, 4, 0, R.string.record_sms);
		menu.add(0, 5, 0, R.string.add_blacklist);
		menu.add(0, 6, 0, R.string.add_whitelist);
		menu.add(0, 8, 0, R.string.record_add_contact);
	}

	private void deleteAllRecords() {
		// Only rows for the number shown are removed, using the same selection as the list query.
		getContentResolver().delete(CallLogProvider.CONTENT_URI, "phone_number=?",
				new String[] { getIntent().getStringExtra("phonenumber") });
		emptyView.setVisibility(RelativeLayout.GONE);
	}

	private void deleteRecord(long id) {
		// Deletes by the row id appended to the provider URI, so no selection is needed.
		Uri uri = ContentUris.withAppendedId(CallLogProvider.CONTENT_URI, id);
		getContentResolver().delete(uri, null, null);
	}

	private void dialNumber(int position) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			// The list position selects the matching cursor row, and column 1 holds its phone
			// number.
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			// An empty number starts nothing.
			if (number.length() > 0) {
				Uri uri = Uri.fromParts("tel", number, null);
				// The DIAL action opens the dialer with the number filled in but does not place
				// the call.
				startActivity(new Intent("android.intent.action.DIAL", uri));
			}
		}
	}

	private void sendSms(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if (number.length() > 0) {
				Uri uri = Uri.fromParts("sms", number, null);
				// SENDTO with an sms URI opens a message composer addressed to the number.
				startActivity(new Intent("android.intent.action.SENDTO", uri));
			}
		}
	}

	private void markRead(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			cursor.moveToPosition(position);
			// Column 3 is the read flag: any nonzero value means the row is already read and
			// returns early, so only unread rows cause a provider update.
			int status = cursor.getInt(3);
			if (status != 0) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("read", Integer.valueOf(1));
			Uri uri = ContentUris.withAppendedId(CallLogProvider.CONTENT_URI, id);
			getContentResolver().update(uri, cv, null, null);
		}
	}

	private void addToBlacklist(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if (number.length() > 0) {
				String name = nameLookup.getName(number);
				// Added with type 0 and mode 0, the same type value the whitelist path passes.
				int type = 0;
				int mode = 0;
				ItemStore.addBlacklist(this, number, name, type, mode, 0);
				Toast.makeText(this, R.string.add_blacklist_ok, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void addToWhitelist(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if (number.length() > 0) {
				String name = nameLookup.getName(number);
				int type = 0;
				ItemStore.addWhitelist(this, number, name, type, 0);
				Toast.makeText(this, R.string.add_whitelist_ok, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void addContact(int position) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if (number.length() > 0) {
				// An existing contact only gets a toast; otherwise the contacts insert screen
				// opens with the phone field prefilled.
				boolean exist = ItemStore.isContact(this, number);
				if (exist) {
					Toast.makeText(this, getString(R.string.contact_already_exist), Toast.LENGTH_LONG).show();
				} else {
					Intent goToCreateContact = new Intent();
					goToCreateContact.setAction(Intent.ACTION_INSERT);
					goToCreateContact.setData(Uri.parse("content://com.android.contacts/contacts"));
					goToCreateContact.putExtra(Insert.PHONE, number);
					startActivity(goToCreateContact);
				}
			}
		}
	}

	/**
	 * These static wrappers give other classes access to private members of the activity.
	 */
	public static void deleteAllOf(RecordCallsDetail recordCallsDetail) {
		recordCallsDetail.deleteAllRecords();
	}

	public static String formatDate(RecordCallsDetail recordCallsDetail, long date) {
		return recordCallsDetail.formatDate(date);
	}

	private String formatDate(long date) {
		// Long.valueOf boxes the value, which SimpleDateFormat.format(Object) accepts as
		// milliseconds since the epoch.
		return this.dateFormat.format(Long.valueOf(date));
	}

	public static DetailAdapter getAdapter(RecordCallsDetail recordCallsDetail) {
		return recordCallsDetail.adapter;
	}

}
