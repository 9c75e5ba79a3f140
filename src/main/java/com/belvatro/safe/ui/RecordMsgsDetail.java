/*
 * Lists the stored message records for one phone number, taken from the "phonenumber" extra,
 * newest first, and offers per-row actions through a long-press context menu. The actions are
 * dial, reply, forward, delete, restore to the system inbox, send a refund report message, block,
 * and add a contact. onCreate queries SmsUris.CONTENT_URI into one cursor that the adapter shows
 * and most actions reposition to the pressed row before reading columns by index. A content
 * observer watches for changes only between onResume and onPause. Static accessors let outside
 * listener and handler classes reach the handler, adapter, delete dialog, bulk delete and date
 * formatting.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import com.belvatro.safe.R;

import unnamed.ContactNameLookup;
import unnamed.RecordMsgsClearClickListener;
import unnamed.RecordChangeObserver;
import unnamed.RecordMsgsHandler;
import unnamed.RecordMsgsClearCancelListener;
import unnamed.RecordMsgsClearConfirmListener;
import unnamed.RecordCursorAdapter;
import unnamed.SimOperatorUtil;
import unnamed.ActivityTracker;
import unnamed.PreferenceUtil;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.ItemStore;
import unnamed.Analytics;
import unnamed.BlockListManager;
import unnamed.SmsUris;
import unnamed.AlertDialogBuilder;

public class RecordMsgsDetail extends RecordActivity {
	/**
	 * Projection for the list query; the action methods read by position, so index 1 is
	 * phone_number, 2 date, 3 read and 4 body, and reordering this array changes what every
	 * getString or getInt call below returns.
	 */
	static final String[] columns = new String[] {
		"_id",
		"phone_number",
		"date",
		"read",
		"body",
		"subject"};
	/**
	 * Handler built with this activity; several menu actions send it message 1 after changing a
	 * record, and outside classes reach it through getHandler.
	 */
	private Handler handler = new RecordMsgsHandler(this);
	/**
	 * Created anew in each onResume and unregistered in onPause, so it only listens while the
	 * activity is in the foreground.
	 */
	private ContentObserver observer;
	private RecordCursorAdapter adapter;
	public RelativeLayout emptyView;
	/**
	 * Twelve-hour pattern with an AM/PM marker and no year; 1 March at 14:05 local time formats as
	 * "03/01/ 02:05 PM", keeping the slash and space after the day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/ hh:mm a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        setContentView(R.layout.list);
        final Button clearButton = (Button)findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new RecordMsgsClearClickListener(this));
        
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setText(R.string.msgsdetail_null);
		// Name lookup used when blocking a number; the field is inherited from RecordActivity.
		nameLookup = new ContactNameLookup(this, this);
		// The number this screen is limited to; deleteAllRecords reads the same extra again, so
		// the list and the bulk delete use the same selection.
		String phoneNumber = getIntent().getStringExtra("phonenumber");
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(SmsUris.CONTENT_URI, columns, "phone_number=?", new String[]{phoneNumber}, "date desc");
		
		adapter = new RecordCursorAdapter(this, this, R.layout.recordmessagedetail_item, cursor);
		
		// Hands the cursor's lifecycle to the activity so it is deactivated and requeried along
		// with it.
		startManagingCursor(cursor);
		setListAdapter(adapter);
		// Long-pressing a row now calls onCreateContextMenu on this activity.
		getListView().setOnCreateContextMenuListener(this);
		
		emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
		if ( cursor == null || cursor.getCount() <= 0 ) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Opens the dialer prefilled with the row's number without placing the call; an empty number
	 * does nothing.
	 */
	private void dialNumber(int position) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if ( number.length() > 0 ) {
				Uri uri = Uri.fromParts("tel", number, null);
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
		}
		
	}
	/**
	 * Opens a new message addressed to the row's number; the id argument is not used.
	 */
	private void composeSms(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if ( number.length() > 0 ) {
				Uri uri = Uri.fromParts("sms", number, null);
				startActivity(new Intent(Intent.ACTION_SENDTO, uri));
			}
		}
	}
	/**
	 * Adds the row's number and its looked-up contact name to the block list through ItemStore,
	 * then confirms with a toast.
	 */
	private void addToBlacklist(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if ( number.length() > 0 ) {
				ItemStore.addBlocked(this, number, nameLookup.lookupName(number), 0, 0);
				Toast.makeText(RecordMsgsDetail.this, R.string.blacklist_toast, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Same flow as addToBlacklist, but through ItemStore.addBlockedNotify and with its own toast
	 * text.
	 */
	private void addToBlacklistAndNotify(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if ( number.length() > 0 ) {
				ItemStore.addBlockedNotify(this, number, nameLookup.lookupName(number), 0, 0, 0);
				Toast.makeText(RecordMsgsDetail.this, R.string.blacklist_toast_notify, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * If ItemStore already holds the number a toast refuses; otherwise the contacts insert screen
	 * opens with the number in its "phone" extra.
	 */
	private void addContact(int position) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			String number = cursor.getString(1);
			if ( number.length() > 0 ) {
				if(ItemStore.contains(RecordMsgsDetail.this,number)){
					Toast.makeText(this, RecordMsgsDetail.this.getString(R.string.safe_cantadd), Toast.LENGTH_LONG).show();
				}else{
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
	 * Removes one stored record by appending its row id to the content URI.
	 */
	private void deleteRecord(long id) {
		getContentResolver().delete(ContentUris.withAppendedId(SmsUris.CONTENT_URI, id), null, null);
	}
	/**
	 * Only rows for the number shown are removed, using the same selection as the list query.
	 */
	private void deleteAllRecords() {
		getContentResolver().delete(SmsUris.CONTENT_URI, "phone_number=?", new String[]{getIntent().getStringExtra("phonenumber")});
	}
	/**
	 * Writes read=1 only while column 3 is still 0, so tapping an already read row issues no
	 * update.
	 */
	private void markAsRead(int position, long id) {
		Cursor cursor = adapter.getCursor();
		if ( cursor != null ) {
			cursor.moveToPosition(position);
			if ( cursor.getInt(3) == 0 ) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				getContentResolver().update(ContentUris.withAppendedId(SmsUris.CONTENT_URI, id), values, null, null);
			}
		}
	}
	/**
	 * Starts a compose screen with no recipient and the row's body, column 4, as its text.
	 */
	private void forwardSms(int position){
		Cursor cursor = adapter.getCursor();
		if(cursor != null){
			cursor.moveToPosition(position);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
			intent.putExtra("sms_body", cursor.getString(4));
			startActivity(intent);
		}
	}
	/**
	 * Copies the record into the system SMS inbox with its number, date and body, marked read, and
	 * deletes it here only when the insert returned a URI; a null URI keeps the record and shows a
	 * failure toast.
	 */
	private void restoreToInbox(int position, long id){
		Cursor cursor = adapter.getCursor();
		if(cursor != null){
			if(cursor.moveToPosition(position)){
				// The restore time goes into the shared static field and into preferences before
				// the insert, so it is updated even when the insert fails.
				BlockListManager.lastRestoreTime=System.currentTimeMillis();
				AppPreferences.setLastRestoreTime(this, BlockListManager.lastRestoreTime);
				String strNumber = cursor.getString(1);
				long lDate = cursor.getLong(2);
				String strBody = cursor.getString(4);
				final Uri sInboxUri = Uri.parse("content://sms/inbox");
				ContentValues values = new ContentValues();
				values.put("address", strNumber);
				values.put("date", lDate);
				values.put("body", strBody);
				values.put("read", true);
				Uri uri = getContentResolver().insert(sInboxUri, values);
				if(uri != null){
					Toast.makeText(this, R.string.restoretoinbox_sucess, Toast.LENGTH_LONG).show();
					deleteRecord(id);
				}else{
					Toast.makeText(this, R.string.restoretoinbox_fail, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterView.AdapterContextMenuInfo menuInfo;
        try {
             // Menu info arrives as the generic interface; anything other than adapter info is
             // logged and the item is reported as unhandled.
             menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            ErrorLogger.log(e);
            Log.e("RecordMsgsDetail", "bad menuInfoIn", e);
            return false;
        }
        
        boolean callhandled = false;
        
        // Item ids must match those added in onCreateContextMenu; an id changed on one side only
        // falls to default and returns false.
        switch (item.getItemId()) {
        	case 6:
        		addToBlacklistAndNotify(menuInfo.position, menuInfo.id);
        		callhandled = true;
        		break;
        	case 7:
        		addToBlacklist(menuInfo.position, menuInfo.id);
        		callhandled = true;
        		break;
        	case 3:
        		dialNumber(menuInfo.position);
        		callhandled = true;
        		break;
        	case 4:
        		composeSms(menuInfo.position, menuInfo.id);
        		handler.sendEmptyMessage(1);
        		callhandled = true;
        		break;
        	case 9:
        		addContact(menuInfo.position);
        		callhandled = true;
        		break;
        	case 2:
        		deleteRecord(menuInfo.id);
        		handler.sendEmptyMessage(1);
        		callhandled = true;
        		break;
        	case 10:
        		forwardSms(menuInfo.position);
        		callhandled = true;
        		break;
        	case 5:
        		restoreToInbox(menuInfo.position,menuInfo.id);
        		handler.sendEmptyMessage(1);
        		callhandled = true;
        		break;
        	case 11:
        	{
        		Cursor cursor = adapter.getCursor();
        		if ( cursor != null ) {
        			cursor.moveToPosition(menuInfo.position);
        			String number = cursor.getString(1);
        			// A leading "+86" is cut off, so "+86123" becomes "123" before it goes into
        			// the report text.
        			if (number.startsWith("+86"))	
        				number = number.substring(3, number.length());
        			// Default recipient, kept whenever the operator type matches none of the
        			// branches below.
        			String desNumber="10086999";
        			StringBuffer str=new StringBuffer();
        			// Text and recipient depend on the operator type: -1 only shows an invalid-SIM
        			// toast, 1 and 3 build "number*body" plus the refund text for different
        			// recipients, and 2 builds "LJDXJB#number#body" plus the refund text.
        			int nType = SimOperatorUtil.getOperatorType(this);
        			if (nType == -1)
        			{
        				Toast.makeText(this,
        						R.string.simcard_invalid,
        						Toast.LENGTH_SHORT).show();
        			}else if (nType == 1){
        				str.append(number);str.append("*");str.append(cursor.getString(4));
        				str.append(getResources().getString(R.string.refund_info));
        				desNumber="10086999";
        			}
        			else if (nType == 3){
        				str.append(number);str.append("*");str.append(cursor.getString(4));
        				str.append(getResources().getString(R.string.refund_info));
        				desNumber="10000999";
        			}
        			else if (nType == 2){
        				desNumber="10010";
        				str.append("LJDXJB#");str.append(number);str.append("#");str.append(cursor.getString(4));
        				str.append(getResources().getString(R.string.refund_info));
        			}

    				// The compose screen opens for whatever type was returned, prefilled with the
    				// text built above.
    				Uri uri = Uri.fromParts("sms", desNumber, null);
			    	Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			    	sendIntent.putExtra("sms_body", str.toString());
			    	startActivity(sendIntent);
			    	Analytics.logEvent(this, "rem");
        		}
        		callhandled = true;
        		break;
        	}
        // Unknown ids return false so the framework keeps looking for another handler.
        default:
        	callhandled = false;
        	break;
        }

        return callhandled;
    }    
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final AdapterView.AdapterContextMenuInfo info;

        try {
             info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            ErrorLogger.log(e);
            Log.e("RecordMsgsDetail", "bad menuInfoIn", e);
            return;
        }
        
        // Opening the menu on a row counts as reading that record.
        markAsRead(info.position, info.id);
        
        menu.setHeaderTitle(R.string.msgsdetail_option);
        // Display order follows the order of these calls; the second argument is the id dispatched
        // in onContextItemSelected.
        menu.add(0, 10, 0, R.string.menu_forwardsms);
        menu.add(0, 2, 0, R.string.delete_it);
        menu.add(0, 3, 0, R.string.msgsdetail_return);
        menu.add(0, 4, 0, R.string.msgsdetail_sendsms);
        menu.add(0, 5, 0, R.string.msgsdetail_restoretoinbox);
        menu.add(0, 11, 0, R.string.refund);
        menu.add(0, 6, 0, R.string.msgsdetail_saveblack_notify);
        menu.add(0, 7, 0, R.string.msgsdetail_saveblack);
        menu.add(0, 9, 0, R.string.menu_text_addcontact);
    }
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch( id ) {
		// Clear-all confirmation; with a null or empty cursor no dialog is built and null is
		// returned.
		case 1:
			final Cursor cursor = adapter.getCursor();
			if ( cursor != null && cursor.getCount() > 0 ) {
				dialog = new AlertDialogBuilder(this)
					.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.delrecord_confirm_title)
					.setMessage(R.string.delrecord_confirm_message)
					.setPositiveButton(android.R.string.ok, new RecordMsgsClearConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new RecordMsgsClearCancelListener(this))
					.create();
			}
			break;
		}
		return dialog;
	}
	@Override
	protected void onDestroy() {
		// Broadcasts the record-change action so other components learn that records may have
		// changed while this screen was open.
		Intent intent = new Intent("com.belvatro.action.recordchange");
		sendBroadcast(intent);
		super.onDestroy();
        ActivityTracker.unregister(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(observer);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PreferenceUtil.setState(RecordMsgsDetail.this, true);
		observer = new RecordChangeObserver(this, new Handler());
		// Observes the content URI and its descendants, so the single-row URIs used by
		// deleteRecord and markAsRead also notify.
		getContentResolver().registerContentObserver(SmsUris.CONTENT_URI, true, observer);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A tap only marks the record read; every other action goes through the context menu.
		markAsRead(position, id);
	}

	/**
	 * Show the delete confirmation dialog.
	 *
	 */
	private void showDeleteDialog(DialogInterface.OnClickListener confirmListener, boolean allDel) {
		Cursor cursor = adapter.getCursor();
		// Shown only when the list has rows; allDel picks the message for deleting everything
		// versus one record, and No just dismisses.
		if ( cursor != null && cursor.getCount() > 0 ) {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.dialog_delcalllog_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setCancelable(true);
			builder.setPositiveButton( R.string.yes, confirmListener);
			builder.setNegativeButton(R.string.no, null);
			builder.setMessage(allDel ? R.string.alldelcallog_confirm_message : R.string.delcallog_confirm_message);
			builder.show();
		}
	}
	
	/**
	 * Static bridges that let listener and handler classes outside this class reach its private
	 * members.
	 */
	public static void showDeleteConfirm(RecordMsgsDetail rec, DialogInterface.OnClickListener list, boolean allDel) {
		rec.showDeleteDialog(list, allDel);
	}
	public static void clearRecords(RecordMsgsDetail rec) {
		rec.deleteAllRecords();
	}
	public static Handler getHandler(RecordMsgsDetail rec) {
		return rec.handler;
	}
    
    private String formatDate(long date) {
    	return dateFormat.format(new Date(date));
    }

	public static RecordCursorAdapter getAdapter(RecordMsgsDetail rec) {
		return rec.adapter;
	}
	public static String formatDateOf(RecordMsgsDetail rec, long date) {
		return rec.formatDate(date);
	}
}
