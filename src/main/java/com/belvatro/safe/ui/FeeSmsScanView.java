/*
 * Scans for fee SMS messages on a background FeeSmsScanThread while a loading dialog is shown, and
 * collects the results in resultList, which FeeSmsAdapter displays. The thread, FeeSmsScanHandler
 * and the button and dialog listeners reach the dialog, adapter, list, title and handler through
 * static accessors. A long press on a message offers delete, reply, add the sender to the
 * blacklist, add to contacts, or clear all. onDestroy interrupts the scan and dismisses the dialog
 * if it is still showing.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.util.ArrayList;

import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.ContactLookup;
import unnamed.FeeSmsAdapter;
import unnamed.FeeSmsBackListener;
import unnamed.FeeSmsCancelClickListener;
import unnamed.FeeSmsClearAllCancelListener;
import unnamed.FeeSmsClearAllOkListener;
import unnamed.FeeSmsItem;
import unnamed.FeeSmsOkClickListener;
import unnamed.FeeSmsScanHandler;
import unnamed.FeeSmsScanThread;
import unnamed.FeeSmsSendCancelListener;
import unnamed.FeeSmsSendOkListener;
import unnamed.LoadingDialog;

public class FeeSmsScanView extends Activity implements AdapterView.OnItemClickListener {
	private ArrayList resultList;
	/**
	 * Item ids need only be distinct; the menu shows entries in the order onCreateContextMenu adds
	 * them, not in id order.
	 */
	private final static int CONTEXT_MENU_DEL = Menu.FIRST + 1;
	private final static int CONTEXT_MENU_DETAIL = Menu.FIRST + 7;
	private final static int CONTEXT_MENU_REPLY = Menu.FIRST + 3;
	private final static int CONTEXT_MENU_MOVE = Menu.FIRST + 5;
	private final static int CONTEXT_MENU_ADD = Menu.FIRST + 8;

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DEL_ALL_MSG_CONFIRM_DIALOG = 2;
	private static final int DEL_CONFIRM_DIALOG = 1;

	private FeeSmsAdapter adapter;

	private MyTitleView titleView;
	private LoadingDialog scanDialog;
	private Handler handler = null;
	private Thread scanThread;
	private TextView scanTitle;

	/**
	 * A menu info of another type makes the method return false. Otherwise menuInfo.position is
	 * used directly as an index into resultList.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		switch (item.getItemId()) {
		case CONTEXT_MENU_DEL:
			// Deletes the matching row from the SMS provider by id, then removes the item from the
			// list, refreshes the adapter and rewrites the title with the new count.
			getContentResolver().delete(
					Uri.parse("content://sms"),
					" _id="
							+ ((FeeSmsItem) resultList.get(menuInfo.position)).id,
					null);
			resultList.remove(menuInfo.position);
			adapter.notifyDataSetChanged();
			scanTitle.setText(String.format(getResources().getString(
					R.string.feesms_scan_over), resultList.size()));
			break;
		case CONTEXT_MENU_REPLY:
			Uri uri = Uri.fromParts("sms",
					((FeeSmsItem) resultList.get(menuInfo.position)).address, null);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
			break;
		case CONTEXT_MENU_MOVE:
			FeeSmsItem data = (FeeSmsItem) resultList
					.get(menuInfo.position);
			// Blacklists the sender's address with an empty name and zero values for the remaining
			// arguments.
			ContactLookup.addToBlackList(this, data.address, "", 0, 0, 0);
			Toast.makeText(this, R.string.add_to_bl_success, Toast.LENGTH_LONG)
					.show();
			break;
		case CONTEXT_MENU_ADD:
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_INSERT);
			// Opens the contact insert screen with the sender's number passed as the "phone"
			// extra.
			intent.setData(Uri.parse("content://com.android.contacts/contacts"));
			intent.putExtra("phone",
					((FeeSmsItem) resultList.get(menuInfo.position)).address);
			startActivity(intent);
			break;
		case CONTEXT_MENU_DETAIL:
			// This entry only asks for confirmation; the clearing is done by
			// FeeSmsClearAllOkListener.
			showDialog(DEL_ALL_MSG_CONFIRM_DIALOG);
			break;
		}
		// Returns false whichever item was chosen.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feescan_view);
		scanTitle = (TextView) findViewById(R.id.scaning_title);

		// The loading dialog is shown and resultList created before the scan thread starts.
		scanDialog = new LoadingDialog(this);
		scanDialog.setMessage(getResources().getString(R.string.feesms_scaning));
		scanDialog.show();
		resultList = new ArrayList();

		// The handler is created before the thread starts.
		handler = new FeeSmsScanHandler(this);

		((Button) findViewById(R.id.dialog_noti_ok))
				.setOnClickListener(new FeeSmsOkClickListener(this));

		((Button) findViewById(R.id.dialog_noti_cancel))
				.setOnClickListener(new FeeSmsCancelClickListener(this));

		scanThread = new FeeSmsScanThread(this);
		scanThread.start();

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnCreateContextMenuListener(this);
		titleView = (MyTitleView) findViewById(R.id.common_title);
		titleView.setLeftClickListener(new FeeSmsBackListener(this));
		adapter = new FeeSmsAdapter(this, this);
		listView.setAdapter(adapter);
	}

	protected void onDestroy() {
		if (scanThread != null) {
			// Interrupting asks the scan to stop; dismissing a still-showing dialog keeps it from
			// outliving the activity.
			scanThread.interrupt();
		}
		if (scanDialog != null && scanDialog.isShowing()) {
			scanDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, CONTEXT_MENU_DEL, 0, R.string.context_remove);
		menu.add(0, CONTEXT_MENU_REPLY, 0, R.string.context_reply);
		menu.add(0, CONTEXT_MENU_MOVE, 0, R.string.context_moveto_bl);
		menu.add(0, CONTEXT_MENU_ADD, 0, R.string.menu_add_to_contacts);
		menu.add(0, CONTEXT_MENU_DETAIL, 0, R.string.menu_clearall);
		return;
	}

	/**
	 * Returns null for any id other than the two confirmation dialogs; DEL_CONFIRM_DIALOG asks
	 * about sending and uses the send listeners.
	 */
	protected Dialog onCreateDialog(int id) {
		AppDialog dialog = null;
		if (DEL_CONFIRM_DIALOG == id) {
			dialog = new AppDialogBuilder(this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.fee_send_query).setPositiveButton(
							R.string.ok, new FeeSmsSendOkListener(this)).setNegativeButton(
							R.string.cancel, new FeeSmsSendCancelListener(this)).create();
		} else if (DEL_ALL_MSG_CONFIRM_DIALOG == id) {
			dialog = new AppDialogBuilder(this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.fee_clearall_query).setPositiveButton(
							R.string.ok, new FeeSmsClearAllOkListener(this)).setNegativeButton(
							R.string.cancel, new FeeSmsClearAllCancelListener(this)).create();
		}
		return dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= resultList.size())
			position--;
	}
	
	/**
	 * These static accessors expose private fields to the helper classes.
	 */
	public static LoadingDialog getScanDialog(FeeSmsScanView scanView){
		return scanView.scanDialog;
	}
	
	public static FeeSmsAdapter getAdapter(FeeSmsScanView scanView){
		return scanView.adapter;
	}
	
	public static ArrayList getResultList(FeeSmsScanView scanView){
		return scanView.resultList;
	}

	public static TextView getScanTitle(FeeSmsScanView scanView) {
		return scanView.scanTitle;
	}

	public static Handler getHandler(FeeSmsScanView scanView) {
		return scanView.handler;
	}
}
