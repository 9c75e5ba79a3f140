/*
 * Lists the blocked SMS records stored at SmsFilterUris.CONTENT_URI, newest first, with the same
 * selection mode, bottom buttons and access methods as the call record screen. A tap outside
 * selection mode marks that message read and opens the filter_sms_detailed_click list, whose
 * listener is given position and id, while the public handleMenuItem carries out each action. The
 * actions forward, delete, dial, reply, restore into the system inbox, send the number and body to
 * a service number chosen from the operator type, blacklist, whitelist and add to contacts. The
 * observer is registered only between onResume and onPause; onDestroy marks all records read and
 * then broadcasts a record-change intent.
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

import unnamed.AppDialogBuilder;
import unnamed.CallBlockHelper;
import unnamed.ContactLookup;
import unnamed.LoadingDialog;
import unnamed.NetworkTypeUtil;
import unnamed.RecordSettings;
import unnamed.SmsAddNewListener;
import unnamed.SmsAddingThread;
import unnamed.SmsAdapter;
import unnamed.SmsCancelListener;
import unnamed.SmsClearCancelListener;
import unnamed.SmsClearOkListener;
import unnamed.SmsFilterUris;
import unnamed.SmsHandler;
import unnamed.SmsItemClickListener;
import unnamed.SmsObserver;
import unnamed.SmsSelectAllListener;
import unnamed.SmsTimeUtil;
import unnamed.SmsTitleLeftListener;
import unnamed.SmsTitleRightListener;

/**
 * 拦截记录，拦截到的短信记录。
 */
public class RecordMsgs extends RecordActivity {
	private SmsAdapter adapter;

	/**
	 * Separate from RecordCalls.clearing; onCreateDialog resets it to false whenever it builds a
	 * dialog.
	 */
	public static boolean clearing = false;
	public Cursor cursor;

	public LoadingDialog progressDialog;
	/**
	 * Cursor indexes used below follow this order: 1 phone_number, 2 date, 3 read (checked by
	 * markAsRead) and 4 body (used by forward, restore and the service message).
	 */
	public static final String[] projection = new String[] {
			"_id", "phone_number", "date",
			"read", "body", "subject" };

	private Handler handler = new SmsHandler(this);
	private ContentObserver observer;
	/**
	 * Maps each checked row id to true; unchecking removes the key, so only checked rows remain.
	 */
	private Map selectedItems;

	public FrameLayout  bottomLayout;
	MyTitleView titleView;
	private Button clearAllButton;

	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_empty_three_but);
		titleView = (MyTitleView)findViewById(R.id.common_title);
		titleView.setTitleResource(R.string.molest_intercept);
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setLeftClickListener(new SmsTitleLeftListener(this));
		titleView.setRightClickListener(new SmsTitleRightListener(this));

		selectedItems = new HashMap();
		bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout01);
		bottomLayout.setVisibility(View.GONE);

		((TextView) findViewById(android.R.id.empty))
				.setText(R.string.no_sms_record_text);

		blockHelper = new CallBlockHelper(this, this);
		cursor = getContentResolver().query(SmsFilterUris.CONTENT_URI, projection, null,
				null, "date desc");
		startManagingCursor(cursor);
		adapter = new SmsAdapter(this, this, R.layout.filter_sms_list_item, cursor);
		setListAdapter(adapter);

		Button btn;

		btn = (Button) findViewById(R.id.add_new);
		btn.setText(R.string.context_remove);
		
		btn.setOnClickListener(new SmsAddNewListener(this));

		clearAllButton = (Button) findViewById(R.id.menu_clear_all);
		clearAllButton.setText(R.string.select_all);
		clearAllButton.setOnClickListener(new SmsSelectAllListener(this));


		btn = (Button) findViewById(R.id.menu_plan_log);
		btn.setText(R.string.cancel);
		btn.setOnClickListener(new SmsCancelListener(this));
		


		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setLoadingText(getResources()
				.getString(R.string.adding_data));		
	}

	private void startLoading() {
		progressDialog.show();
		new SmsAddingThread(this).start();

	}

	protected Dialog onCreateDialog(int id) {
		AppDialogBuilder builder;
		Dialog dialog = null;
		// Reset whenever a dialog is built, before the id is examined.
		clearing = false;
		switch (id) {
		// Only id 1 builds a dialog, the clear-all confirmation; any other id returns null.
		case 1:
			builder = new AppDialogBuilder(this);
			dialog = builder.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.clearall_sms_title)
					.setMessage(R.string.clearall_confirm_text)
					.setPositiveButton(android.R.string.ok, new SmsClearOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SmsClearCancelListener(this))
					.create();

			break;

		default:
			break;

		}
		return dialog;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			CheckBox ck = (CheckBox)v.findViewById(R.id.checkbox);
			if (ck.isChecked()) {
				ck.setChecked(false);
				selectedItems.remove(id);
			}
			else {
				ck.setChecked(true);
				selectedItems.put(id, true);
			}
		} else {
			// Unlike the call screen, only this one row is marked read, and this happens before
			// the action list is built.
			markAsRead(position, id);
			new AppDialogBuilder(this)
					.setTitle(R.string.context_title)
					.setItems(R.array.filter_sms_detailed_click,
							new SmsItemClickListener(this, position, id)).show();
		}
	}

	/**
	 * Maps the action index: 0 forward, 1 delete, 2 dial, 3 reply, 4 restore, 5 service message, 6
	 * blacklist, 7 whitelist, 8 add to contacts; other values do nothing. Only 1, 4, 6 and 7 post
	 * message 1. The parameter order (position, id, menuItem) differs from
	 * RecordCalls.handleMenuItem.
	 */
	public void handleMenuItem(int position, long id, int menuItem) {
		switch (menuItem) {
		case 0:
			forwardSms(position);
			break;
		case 1:
			deleteRecordById(id);
			handler.sendEmptyMessage(1);
			break;
		case 2:
			dialNumber(position);
			break;
		case 3:
			// go to sms view
			sendSms(position, id);
			break;
		case 4:
			restoreSms(position, id);
			handler.sendEmptyMessage(1);
			break;
		case 5:
			// forward the number and body to the operator's service number
			Cursor cursorPar = adapter.getCursor();
			if (cursorPar != null) {
				cursorPar.moveToPosition(position);
				String address = cursorPar.getString(1);
				// substring(3) drops exactly the three characters of the +86 prefix; numbers
				// without it pass unchanged.
				if (address.startsWith("+86")) {
					address = address.substring(3);
				}
				StringBuffer service = new StringBuffer();
				String number = "10086999";
				// For -1 a no-network toast is shown and compose still opens with an empty body to
				// the default number; 1 and 3 build address*body plus a fixed text and differ only
				// in destination; 2 uses its own prefix with # separators; any other type leaves
				// the body empty.
				int type = NetworkTypeUtil.getOperatorType(this);
				if(type == -1) {
					Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
					number = "10086999";
				} else if(type == 1) {
					service.append(address+"*"+cursorPar.getString(4));
					service.append(getResources().getString(R.string.sendto_services_info));
					number = "10086999";
				} else if(type == 3) {
					service.append(address+"*"+cursorPar.getString(4));
					service.append(getResources().getString(R.string.sendto_services_info));
					number = "10000999";
				} else if(type == 2) {
					number = "10010"; 
					service.append("LJDXJB#" + address+"#"+cursorPar.getString(4));
					service.append(getResources().getString(R.string.sendto_services_info));
				}
				Uri uri = Uri.fromParts("sms", number, null);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
				// The text goes in the sms_body extra of an ACTION_SENDTO intent, so the messaging
				// app opens a prefilled draft rather than sending it.
				sendIntent.putExtra("sms_body", service.toString());
				startActivity(sendIntent);
			}
			break;
		case 6:
			addToBlacklist(position, id);
			handler.sendEmptyMessage(1);
			break;
		case 7:
			addToWhitelist(position, id);
			handler.sendEmptyMessage(1);
			break;
		case 8:
			addToContacts(position);
			break;
		default:
		}
	}

	// when you restore it, you must remove it from the db.
	private void restoreSms(int position, long itemId) {
		Cursor cursorPar = adapter.getCursor();
		// Unlike the other actions, this one checks moveToPosition's result, so a position outside
		// the cursor does nothing.
		if (cursorPar != null && cursorPar.moveToPosition(position)) {
			// The shared static time is recorded before the inbox insert, and it is set even if
			// the insert then fails.
			SmsTimeUtil.restoreTime = System.currentTimeMillis();
			
			String address = cursorPar.getString(1);
			long date = cursorPar.getLong(2);
			String body = cursorPar.getString(4);

			Uri inboxUri = Uri.parse("content://sms/inbox");
			ContentValues values = new ContentValues();
			values.put("address", address);
			values.put("date", date);
			values.put("body", body);
			// The restored message keeps its original date and body and is stored as already read.
			values.put("read", true);

			// The blocked record is deleted only after the inbox insert returns a URI, so a failed
			// restore leaves it in the list; the caller posts message 1 either way.
			if (getContentResolver().insert(inboxUri, values) != null) {
				Toast.makeText(this, R.string.context_restore_success,
						Toast.LENGTH_LONG).show();
				deleteRecordById(itemId);
			} else {
				Toast.makeText(this, R.string.context_restore_error,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * A bare sms: URI opens a compose screen with no recipient and the blocked body from column 4
	 * prefilled.
	 */
	private void forwardSms(int position) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("sms:"));
			intent.putExtra("sms_body", cursorPar.getString(4));
			startActivity(intent);
		}
	}

	/**
	 * Opens the dialer with column 1 filled in; an empty address does nothing.
	 */
	private void dialNumber(int position) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);
			String address = cursorPar.getString(1);
			if (address.length() > 0) {
				Uri uri = Uri.fromParts("tel", address, null);
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
		}
	}

	/**
	 * Opens a reply compose screen addressed to the sender through an sms: URI.
	 */
	private void sendSms(int position, long id) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);

			String address = cursorPar.getString(1);
			if (address.length() > 0) {
				Uri uri = Uri.fromParts("sms", address, null);
				startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			}
		}
	}

	// removes the record from the db.
	private void deleteRecordById(long id) {
		getContentResolver().delete(
				ContentUris.withAppendedId(SmsFilterUris.CONTENT_URI, id), null, null);
	}

	/**
	 * Formats a millisecond timestamp with the pattern below.
	 */
	private String formatDate(long date) {
		return dateFormat.format(date);
	}

	/**
	 * Declared below its user, but as a field initializer it is set up at construction, before any
	 * method runs.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/ hh:mm a");

	/**
	 * An existing contact only produces a toast; otherwise the insert-contact screen opens with
	 * the number in the phone extra.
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
	 * Stores the number with the type from blockHelper and zero for the remaining three arguments,
	 * the same values the call screen passes.
	 */
	private void addToBlacklist(int position, long id) {
			Cursor cursorPar = adapter.getCursor();
			if (cursorPar != null) {

				cursorPar.moveToPosition(position);

				String number = cursorPar.getString(1);
				if (number.length() > 0) {
					int numType = blockHelper.getNumberType(number);
					
					ContactLookup.addToBlacklist(
							this, 
							number, 
							numType, 
							0,
							0,
							0);

					Toast.makeText(this, R.string.add_to_bl_success,
							Toast.LENGTH_LONG).show();
				}
			}
	}

	/**
	 * Stores the number on the whitelist with its type and two zero arguments, then shows the
	 * success toast.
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
		
				Toast.makeText(this, R.string.add_to_wl_success,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void markAsRead(int position, long id) {
		Cursor cursorPar = adapter.getCursor();
		if (cursorPar != null) {
			cursorPar.moveToPosition(position);
			// Only an unread row (column 3 equal to 0) is written, and only that row by id, so
			// reopening a read message makes no update.
			if (cursorPar.getInt(3) == 0) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				getContentResolver().update(ContentUris.withAppendedId(SmsFilterUris.CONTENT_URI, id), values, null,
						null);
			}
		}
	}

	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(observer);
	}

	protected void onResume() {
		super.onResume();
		
		// Sets the flag to true where RecordCalls sets it to false, and leaves setFlagFor
		// untouched.
		RecordSettings.setFlag(this, true);

		// A fresh observer each resume, removed again in onPause so registrations do not pile up.
		observer = new SmsObserver(this, new Handler());
		getContentResolver().registerContentObserver(SmsFilterUris.CONTENT_URI, true,
				observer);
	}

	protected void onDestroy() {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// A null selection marks every stored message read, not only those opened.
		getContentResolver().update(SmsFilterUris.CONTENT_URI, values, null, null);
		// Sent after the update, so receivers of this action already see the new read state.
		sendBroadcast(new Intent("com.belvatro.action.recordchange"));
		super.onDestroy();

	}

	// Accessors used by the listener, handler and thread classes.
	public static SmsAdapter accessAdapter(RecordMsgs msgs) {
		return msgs.adapter;
	}

	public static void accessDeleteRecord(RecordMsgs msgs, long id) {
		msgs.deleteRecordById(id);
	}

	public static String accessFormatDate(RecordMsgs msgs, long date) {
		return msgs.formatDate(date);
	}

	public static Map accessSelectedItems(RecordMsgs msgs) {
		// Returns the live map rather than a copy, so callers change this screen's selection
		// directly.
		return msgs.selectedItems;
	}

	public static Button accessClearAllButton(RecordMsgs msgs) {
		return msgs.clearAllButton;
	}

	public static Handler accessHandler(RecordMsgs msgs) {
		return msgs.handler;
	}

	public static void accessStartLoading(RecordMsgs msgs) {
		msgs.startLoading();
	}

}
