/*
 * Lists SMS messages from a few sender prefixes and lets the user act on one of them. onCreate
 * shows a loading dialog and starts FeeScanThread. loadFeeMessages refills the shared feeMessages
 * list from the SMS provider and then sends message 0 to FeeScanHandler. Tapping a row stores its
 * index in selectedPosition and opens the action list in dialog 2. performAction then applies the
 * chosen action to the item at that index. The static accessors give code outside the class access
 * to the private list, adapter, views and loading dialog.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import java.util.ArrayList;

import unnamed.LoadingDialog;
import unnamed.FeeScanHandler;
import unnamed.FeeItemCancelListener;
import unnamed.FeeItemActionListener;
import unnamed.FeeTitleClickListener;
import unnamed.FeeLeftButtonListener;
import unnamed.FeeRightButtonListener;
import unnamed.FeeScanThread;
import unnamed.FeeConfirmCancelListener;
import unnamed.FeeConfirmOkListener;
import unnamed.FeeMoreCancelListener;
import unnamed.FeeMoreOkListener;
import unnamed.FeeSmsAdapter;
import unnamed.FeeSmsItem;
import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.ItemStore;
import unnamed.Analytics;
import unnamed.SmsUris;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class FeeScanActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Holds FeeSmsItem objects in query order, newest _id first. loadFeeMessages clears and
	 * refills it, and performAction reads and shrinks it.
	 */
	private ArrayList feeMessages;
	private LoadingDialog progressDialog;
	private FeeSmsAdapter adapter;
	private Button leftButton;
	private Button rightButton;
	private MyTitleView titleView;
	/**
	 * Index into feeMessages of the row last tapped. Every performAction case except 4 needs it to
	 * still be a valid index.
	 */
	private int selectedPosition;
	private TextView infoView = null;
	/**
	 * Receives message 0 each time loadFeeMessages finishes.
	 */
	private Handler handler = new FeeScanHandler(this);
	private final int actionDelete = 0;
	private final int actionReply = 1;
	private final int actionForward = 2;
	private final int actionAddContact = 3;
	private final int actionMore = 4;

	/**
	 * Runs one action on the item at selectedPosition. 0 deletes it, 1 opens a reply, 2 stores its
	 * address, 3 opens a new contact and 4 opens dialog 1. Any other value does nothing.
	 */
	public void performAction(int i) {
		switch (i) {
		case 0: {
			// Deletes the message from the provider by its _id first. The list entry is removed
			// only after that, so the position still points at the same item when the id is read.
			getContentResolver().delete(Uri.parse("content://sms"),
					" _id=" + ((FeeSmsItem) feeMessages.get(selectedPosition)).id,
					null);
			feeMessages.remove(selectedPosition);
			adapter.notifyDataSetChanged();
			// Rebuilds the subtitle from the new list size. For example, deleting one of 5
			// messages formats the string with 4.
			titleView
					.setSubtitle(String
							.format(getResources().getString(2131428494),
									new Object[] { Integer
											.valueOf(feeMessages.size()) }));
			break;
		}
		case 1: {
			Uri uri = Uri.fromParts("sms",
					((FeeSmsItem) feeMessages.get(selectedPosition)).address, null);
			startActivity(new Intent("android.intent.action.SENDTO", uri));
			break;
		}
		case 2: {
			// Adds the sender address to ItemStore with an empty second value and three zero
			// values.
			ItemStore.add(this, ((FeeSmsItem) feeMessages.get(selectedPosition)).address, "",
					0, 0, 0);
			Toast.makeText(this, R.string.ip_call, Toast.LENGTH_LONG).show();
			break;
		}
		case 3: {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.INSERT");
			intent.setData(Uri.parse("content://com.android.contacts/contacts"));
			intent.putExtra("phone",
					((FeeSmsItem) feeMessages.get(selectedPosition)).address);
			startActivity(intent);
			break;
		}
		case 4: {
			showDialog(1);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		// The layout must be set before any findViewById call below.
		setContentView(2130903118);

		Analytics.trackEvent(this, "fssv");

		ListView listView = (ListView) findViewById(R.id.comm_area_row);
		listView.setOnItemClickListener(this);
		feeMessages = new ArrayList();
		// The adapter is attached before the scan starts, so the first notifyDataSetChanged can
		// refresh the visible list.
		adapter = new FeeSmsAdapter(this, this);
		listView.setAdapter(adapter);

		titleView = new MyTitleView(this);
		titleView.setTitle(2131428492);
		titleView.setStyle(0);
		titleView.setButton(1, 2130837735, new FeeTitleClickListener(this));

		infoView = (TextView) findViewById(R.id.comm_missed_unread_row);
		View bottomView = findViewById(2131231089);
		leftButton = (Button) bottomView.findViewById(2131230884);
		leftButton.setText(2131428495);
		leftButton.setOnClickListener(new FeeLeftButtonListener(this));
		((Button) bottomView.findViewById(2131230886)).setVisibility(View.GONE);
		rightButton = (Button) bottomView.findViewById(2131230889);
		rightButton.setText(2131428486);
		rightButton.setOnClickListener(new FeeRightButtonListener(this));
		progressDialog = new LoadingDialog(this);
		progressDialog
				.setMessage(getResources().getString(2131428493));
		// The loading dialog is shown before the scan thread starts. getProgressDialog exposes it
		// to code outside the class.
		progressDialog.show();
		new FeeScanThread(this).start();
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		AlertDialogWrapper alertDialog;
		switch (dialogId) {
		case 0:
			alertDialog = new AlertDialogBuilder(this).setTitle(2131427895)
					.setMessage(2131428496)
					.setPositiveButton(2131427479, new FeeConfirmOkListener(this))
					.setNegativeButton(2131427478, new FeeConfirmCancelListener(this))
					.create();
			break;
		case 1:
			alertDialog = new AlertDialogBuilder(this).setTitle(2131427895)
					.setMessage(2131428497)
					.setPositiveButton(2131427479, new FeeMoreOkListener(this))
					.setNegativeButton(2131427478, new FeeMoreCancelListener(this))
					.create();
			break;
		case 2:
			alertDialog = new AlertDialogBuilder(this).setTitle(2131427895)
					.setItems(2131165256, new FeeItemActionListener(this))
					.setNegativeButton(2131427478, new FeeItemCancelListener(this))
					.create();
			break;
		default:
			alertDialog = null;
			break;
		}
		return alertDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		selectedPosition = i;
		showDialog(2);
	}

	public static LoadingDialog getProgressDialog(FeeScanActivity feescanactivity) {
		return feescanactivity.progressDialog;
	}
	public static FeeSmsAdapter getAdapter(FeeScanActivity feescanactivity) {
		return feescanactivity.adapter;
	}
	public static TextView getInfoView(FeeScanActivity feescanactivity) {
		return feescanactivity.infoView;
	}
	public static ArrayList getFeeMessages(FeeScanActivity feescanactivity) {
		return feescanactivity.feeMessages;
	}
	public static MyTitleView getTitleView(FeeScanActivity feescanactivity) {
		return feescanactivity.titleView;
	}
	/**
	 * Exposes the private loadFeeMessages to code outside the class.
	 */
	public static void reloadFeeMessages(FeeScanActivity feescanactivity) {
		feescanactivity.loadFeeMessages();
	}

	// Collects messages from premium-rate service numbers (1062/1065/1066 prefixes)
	private void loadFeeMessages() {
		// The list is cleared first, so a repeated scan does not duplicate entries.
		feeMessages.clear();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(SmsUris.CONTENT_URI, null, null, null, "_id desc");
			// If the query returns null, getCount throws. The catch then logs it, the list stays
			// empty and message 0 is still sent.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String address = cursor.getString(cursor.getColumnIndex("address"));
					if (address != null) {
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						// Only rows with status 0 or -1 are kept. Rows with a null address were
						// skipped one step earlier.
						if (status == 0 || status == -1) {
							// For example, an address "10657..." starts with "1065" and is kept.
							// "10086" matches none of the three prefixes and is dropped.
							if (address.startsWith("1062") || address.startsWith("1065") || address.startsWith("1066")) {
								FeeSmsItem smsdata = new FeeSmsItem(this);
								smsdata.id = cursor.getLong(cursor.getColumnIndex("_id"));
								smsdata.address = address;
								smsdata.body = cursor.getString(cursor.getColumnIndex("body"));
								smsdata.date = cursor.getLong(cursor.getColumnIndex("date"));
								feeMessages.add(smsdata);
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			ErrorLogger.log(exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Message 0 is sent when the scan ends, whether or not it failed. An exception is
		// logged first.
		handler.sendEmptyMessage(0);
	}

}
