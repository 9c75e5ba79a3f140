/*
 * Shows the blocked-call records stored at CallFilterUris.CONTENT_URI as a list, newest first, and
 * lets the user act on one entry or select several. onCreate queries the provider with projection,
 * gives the cursor to RecordCallAdapter and wires the title and three bottom buttons to listener
 * classes. Those listeners, RecordHandler and AddingDataThread reach private state through the
 * static access methods at the end. A tap toggles a checkbox when the bottom bar is visible, and
 * otherwise opens an action list whose listener is given the row's position and id. The content
 * observer exists only between onResume and onPause, and onDestroy marks every record read.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import unnamed.AddNewClickListener;
import unnamed.AddingDataThread;
import unnamed.AppDialogBuilder;
import unnamed.CallBlockHelper;
import unnamed.CallFilterUris;
import unnamed.CancelClickListener2;
import unnamed.ClearAllCancelListener;
import unnamed.ClearAllOkListener;
import unnamed.ContactLookup;
import unnamed.DialogCancelListener;
import unnamed.FilterItemClickListener;
import unnamed.LoadingDialog;
import unnamed.RecordCallAdapter;
import unnamed.RecordHandler;
import unnamed.RecordObserver;
import unnamed.RecordSettings;
import unnamed.SelectAllClickListener;
import unnamed.TitleLeftClickListener;
import unnamed.TitleRightClickListener;

/**
 * 拦截记录，拦截到的电话记录，点击对话框提供删除、拨打该电话等功能。
 */
public class RecordCalls extends RecordActivity {
	private RecordCallAdapter adapter;

	/**
	 * Static, so it is shared by every instance of this screen; onCreateDialog resets it to false
	 * each time it builds a dialog.
	 */
	public static boolean clearing = false;
	public Cursor cursor;
	public LoadingDialog progressDialog;
	/**
	 * The column order fixes the cursor indexes used below: 1 is phone_number, which the dial,
	 * SMS, contact, list and read actions all read, 2 is date and 3 is read.
	 */
	public static final String[] projection = new String[] { "_id",
			"phone_number", "date",
			"read", "label",
			"remarks" };

	/**
	 * Actions that change stored records post message 1 to this handler once they finish.
	 */
	private Handler handler = new RecordHandler(this);
	private ContentObserver observer;
	private CallBlockHelper blockHelper;
	/**
	 * Keys are the row ids checked while the bottom bar is shown, each mapped to true; unchecking
	 * removes the key, so the map holds only rows currently checked.
	 */
	private Map selectedItems;

	public FrameLayout bottomLayout;
	MyTitleView titleView;
	private Button clearAllButton;

	/**
	 * Month/day followed by a 12-hour time with an AM/PM marker; it is used only through
	 * formatDate.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/ hh:mm a");

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the translucent, title-less
		// window applies to the inflated layout.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_empty_three_but);
		
		titleView = (MyTitleView)findViewById(R.id.common_title);
		titleView.setTitleResource(R.string.molest_intercept);
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setLeftClickListener(new TitleLeftClickListener(this));
		titleView.setRightClickListener(new TitleRightClickListener(this));

		selectedItems = new HashMap();
		bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout01);
		// The bar's visibility is the mode switch: onListItemClick checks it to choose between
		// toggling selection and opening the action list.
		bottomLayout.setVisibility(View.GONE);

		((TextView) findViewById(android.R.id.empty))
				.setText(R.string.no_call_record_text);

		// Used by the blacklist and whitelist actions to get the number type handed to
		// ContactLookup.
		blockHelper = new CallBlockHelper(this, this);
		cursor = getContentResolver().query(CallFilterUris.CONTENT_URI, projection, null,
				null, "date desc");
		adapter = new RecordCallAdapter(this, this, R.layout.record_call_item,
				cursor);
		// Ties the cursor to the activity lifecycle so it is deactivated and requeried along with
		// the activity.
		startManagingCursor(cursor);
		setListAdapter(adapter);

		Button btn;

		btn = (Button) findViewById(R.id.add_new);
		
		// The shared layout's add_new, menu_clear_all and menu_plan_log buttons are relabelled
		// here as remove, select all and cancel.
		btn.setText(R.string.context_remove);
		btn.setOnClickListener(new AddNewClickListener(this));

		clearAllButton = (Button) findViewById(R.id.menu_clear_all);
		clearAllButton.setText(R.string.select_all);
		clearAllButton.setOnClickListener(new SelectAllClickListener(this));

		btn = (Button) findViewById(R.id.menu_plan_log);
		btn.setText(R.string.cancel);
		btn.setOnClickListener(new CancelClickListener2(this));

		this.getListView().setOnCreateContextMenuListener(this);

		// Built once and shown by startLoading; it is not cancelable, so the back key cannot close
		// it.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setLoadingText(getResources()
				.getString(R.string.adding_data));
	}

	/**
	 * The dialog is shown before the worker thread starts, so it is already up while the thread
	 * runs; other classes reach this through accessStartLoading.
	 */
	private void startLoading() {
		progressDialog.show();

		new AddingDataThread(this).start();

	}

	/**
	 * Only id 1 yields a dialog, the clear-all confirmation; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		AppDialogBuilder builder;
		Dialog dialog = null;
		clearing = false;
		switch (id) {
		case 1:
			builder = new AppDialogBuilder(this);
			dialog = builder.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.clearall_call_title)
					.setMessage(R.string.clearall_confirm_text)
					.setPositiveButton(android.R.string.ok, new ClearAllOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new ClearAllCancelListener(this))
					.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			CheckBox ck = (CheckBox)v.findViewById(R.id.checkbox);
			if (ck.isChecked()) {
				ck.setChecked(false);
				// id is boxed to Long both here and in put, so this removal finds the key added
				// earlier.
				selectedItems.remove(id);
			}
			else {
				ck.setChecked(true);
				selectedItems.put(id, true);
			}
		} else {
			new AppDialogBuilder(this).setTitle(R.string.notify_title).setItems(R.array.filter_call_click, new FilterItemClickListener(this,position, id))
					.setNegativeButton(R.string.cancel, new DialogCancelListener(this)).show();
			// show() returns at once, so the number is marked read as soon as the list opens,
			// before the user picks an action.
			markAsRead(position, id);
		}
	}

	/**
	 * Reads column 1 at the row's position and opens the dialer with the number filled in, without
	 * placing the call; an empty number does nothing.
	 */
	private void dialNumber(int position) {

		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);
			String number = cursorPar.getString(1);

			if (number.length() > 0) {
				Uri uri = Uri.fromParts("tel", number, null);
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}

		}
	}

	/**
	 * Same lookup as dialNumber, but opens a message compose screen addressed to the number
	 * through ACTION_SENDTO with an sms: URI.
	 */
	private void sendSms(int position, long id) {

		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);

			String number = cursorPar.getString(1);
			if (number.length() > 0) {
				Uri uri = Uri.fromParts("sms", number, null);
				startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			}
		}
	}

	/**
	 * Maps the action index: 0 delete, 1 dial, 2 SMS, 3 blacklist, 4 whitelist, 5 add to contacts;
	 * any other index returns false. Only the data-changing actions 0, 3 and 4 post message 1
	 * afterwards.
	 */
	private boolean handleMenuItem(int type, int position, Long id) {
		boolean ret = true;
		switch (type) {
		case 0:
			deleteRecordById(id);
			handler.sendEmptyMessage(1);
			break;
		case 1:
			dialNumber(position);
			break;
		case 2:
			sendSms(position, id);
			break;
		case 3:
			addToBlacklist(position, id);
			handler.sendEmptyMessage(1);
			break;
		case 4:
			addToWhitelist(position, id);
			handler.sendEmptyMessage(1);
			break;
		case 5:
			addToContacts(position);
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Appending the id to the content URI targets one row, so no selection clause is needed; the
	 * registered observer sees the change.
	 */
	private void deleteRecordById(long id) {
		getContentResolver().delete(
				ContentUris.withAppendedId(CallFilterUris.CONTENT_URI, id), null, null);
	}

	private String formatDate(long date) {
		return dateFormat.format(date);
	}

	/**
	 * An existing contact only produces a toast; otherwise the system insert-contact screen opens
	 * with the number prefilled through the phone extra.
	 */
	private void addToContacts(int position) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);

			String number = cursorPar.getString(1);
			if (number.length() > 0) {
				if (ContactLookup.isInContacts(this, number)) {
					Toast.makeText(this, getString(R.string.samenumberrecord),
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_INSERT);
					intent.setData(Uri.parse("content://com.android.contacts/contacts"));
					intent.putExtra("phone", number);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * The number type comes from CallBlockHelper, and ContactLookup stores the entry with
	 * blackType 0 and two further zero arguments before the success toast.
	 */
	private void addToBlacklist(int position, long id) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);

			String number = cursorPar.getString(1);
			if (number.length() > 0) {

				int numtype = blockHelper.getNumberType(number);
				
				int blackType = 0;
				ContactLookup.addToBlacklist(
						this, 
						number, 
						numtype, 
						blackType,
						0,
						0);

				Toast.makeText(this, R.string.add_to_bl_success, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Same flow as addToBlacklist, but with two zero arguments after the number type and the
	 * whitelist toast.
	 */
	private void addToWhitelist(int position, long id) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);

			String number = cursorPar.getString(1);
			if (number.length() > 0) {
				int numType = blockHelper.getNumberType(number);
				
				ContactLookup.addToWhitelist(
						this, 
						number, 
						numType,
						0, 
						0);

				Toast.makeText(this, R.string.add_to_wl_success, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	// marks every record of the clicked number as read
	private void markAsRead(int position, long id) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);
				String number = cursorPar.getString(1);
				ContentValues values = new ContentValues();
				values.put("read", 1);
				// Matching on phone_number rather than _id updates all rows of that number, so
				// three blocked calls from one number all get read set to 1 with one tap.
				String whereClause = "phone_number=?";
				getContentResolver().update(CallFilterUris.CONTENT_URI, values, whereClause,
						new String[] { String.valueOf(number) });
		}
	}

	protected void onPause() {
		super.onPause();

		// Pairs with the registration in onResume; since a new observer is made on each resume,
		// the two must stay paired or old observers would stay registered.
		getContentResolver().unregisterContentObserver(observer);
	}

	protected void onResume() {
		super.onResume();

		// Both flags are cleared on every resume; RecordMsgs sets the first flag to true instead.
		RecordSettings.setFlag(this, false);

		RecordSettings.setFlagFor(this, "", false);

		observer = new RecordObserver(this, new Handler());
		getContentResolver().registerContentObserver(CallFilterUris.CONTENT_URI, true,
				observer);

		// Leaves selection mode when there is nothing left to select.
		if ((adapter.getCursor() == null) || (adapter.getCursor().getCount() <= 0))
			bottomLayout.setVisibility(View.GONE);
	}

	protected void onDestroy() {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// A null selection updates every row, so leaving the screen marks all blocked calls read,
		// not only the tapped ones.
		getContentResolver().update(CallFilterUris.CONTENT_URI, values, null, null);
		super.onDestroy();
	}

	// Accessors used by the listener, handler and thread classes.
	public static RecordCallAdapter accessAdapter(RecordCalls calls) {
		return calls.adapter;
	}

	public static void accessDeleteRecord(RecordCalls calls, long id) {
		calls.deleteRecordById(id);
	}

	public static boolean accessHandleMenuItem(RecordCalls calls, int type,
			int position, Long id) {
		return calls.handleMenuItem(type, position, id);
	}

	public static String accessFormatDate(RecordCalls calls, long date) {
		return calls.formatDate(date);
	}

	public static Map accessSelectedItems(RecordCalls calls) {
		// Returns the live map rather than a copy, so changes made by callers alter this screen's
		// selection.
		return calls.selectedItems;
	}

	public static Button accessClearAllButton(RecordCalls calls) {
		return calls.clearAllButton;
	}

	public static Handler accessHandler(RecordCalls calls) {
		return calls.handler;
	}

	public static void accessStartLoading(RecordCalls calls) {
		calls.startLoading();
	}

}
