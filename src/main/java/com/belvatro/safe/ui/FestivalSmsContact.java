/*
 * ListActivity for choosing phone contacts, backed by a contacts-provider cursor shown through a
 * FestivalContactAdapter. onCreate sets up the button bar and the title, queries phone rows (the
 * data/phones URI when the SDK version is above 4, Contacts.Phones otherwise) and wires the
 * confirm, select-all and cancel buttons to listener classes. loadContacts either selects every
 * cursor row, filling selectedKeys, contactItems and selectedNumbers, or clears the selection.
 * selectedNumbers is static, so it outlives an instance; onCreate clears it.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityTracker;
import unnamed.ContactItem;
import unnamed.FestivalContactAdapter;
import unnamed.FestivalSmsBackListener;
import unnamed.FestivalSmsCancelListener;
import unnamed.FestivalSmsConfirmListener;
import unnamed.FestivalSmsContactHandler;
import unnamed.FestivalSmsSelectListener;
import unnamed.PhoneNumberFormatter;

public class FestivalSmsContact extends ListActivity {
	private Button confirmButton;
	private Button selectButton;
	private Button hiddenButton;
	private Button cancelButton;
	private View buttonBar;
	private boolean allSelected;
	/**
	 * Used as a set: each selected row id, as a string, maps to itself.
	 */
	private HashMap selectedKeys = new HashMap();
	/**
	 * Maps a row id string to the ContactItem built from that row.
	 */
	private HashMap contactItems = new HashMap();
	private Cursor contactCursor = null;
	private int count = 0;
	MyTitleView titleView;
	Handler handler = new FestivalSmsContactHandler(this);

	public static void runLoadContacts(FestivalSmsContact contact, boolean loadSelectedContacts) {
		contact.loadContacts(loadSelectedContacts);
	}

	public static boolean isAllSelected(FestivalSmsContact contact) {
		return contact.allSelected;
	}

	public static Button getSelectButton(FestivalSmsContact contact) {
		return contact.selectButton;
	}

	public static boolean setAllSelected(FestivalSmsContact contact, boolean allSelected) {
		contact.allSelected = allSelected;
		return allSelected;
	}

	public static HashMap getSelectedKeys(FestivalSmsContact contact) {
		return contact.selectedKeys;
	}

	public static Button getConfirmButton(FestivalSmsContact contact) {
		return contact.confirmButton;
	}

	public static FestivalContactAdapter getAdapter(FestivalSmsContact contact) {
		return contact.adapter;
	}

	public static HashMap getContactItems(FestivalSmsContact contact) {
		return contact.contactItems;
	}

	/**
	 * With true and a cursor present, every row becomes selected; otherwise selectedKeys and
	 * selectedNumbers are cleared but contactItems keeps its entries.
	 */
	private void loadContacts(boolean loadSelectedContacts) {
		// load contacts from provider
		if (loadSelectedContacts && contactCursor != null) {
			contactCursor.moveToFirst();
			// moveToFirst fails on an empty cursor, so the count check keeps the do-while from
			// reading a row that isn't there.
			if (contactCursor.getCount() > 0) {
				selectedNumbers.clear();
				do {
					// Column 0 is _id in both projections, so the key is the row id as a string.
					String key = contactCursor.getLong(0) + "";
					selectedKeys.put(key, key);
					ContactItem contactItem = buildContactItem(key, contactCursor);
					// Either branch ends with the new item stored under key, so a fresh build
					// replaces any older one.
					if (contactItems.containsKey(key)) {
						contactItems.remove(key);
						contactItems.put(key, contactItem);
					} else {
						contactItems.put(key, contactItem);
					}
					// Numbers are appended in cursor order; two rows with the same number add it
					// twice.
					selectedNumbers.add(((ContactItem) contactItems.get(key)).number);
				} while (contactCursor.moveToNext());
			}
		} else {
			selectedKeys.clear();
			selectedNumbers.clear();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Static and public, so its contents are shared across instances and reachable from other
	 * classes.
	 */
	public static ArrayList selectedNumbers = new ArrayList();
	/**
	 * Reads the name from column 1 and the number from column 2, which fit both projections.
	 * Dashes are removed first, then a leading +86; e.g. "+86-10-1234" becomes "+86101234", then
	 * "101234". A null number leaves item.number unset; key is not used.
	 */
	public ContactItem buildContactItem(String key,
			Cursor cursor) {
		ContactItem item = new ContactItem();
		item.name = cursor.getString(1);
		String number = cursor.getString(2);
		if (number != null) {
			if (number.contains("-"))
				number = number.replace("-", "");
			if (number.startsWith("+86")) {
				number = number.substring(3);
			}
			item.number = number;
		}

		return item;
	}

	private FestivalContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.register(this);
		setTitle(R.string.dashboard2_title_festival_sms);
		setContentView(R.layout.select_contact);
		selectedNumbers.clear();
		buttonBar = findViewById(R.id.ring_and_battery_callforward_button_bar);
		confirmButton = (Button) findViewById(R.id.ring_and_battery_Confirm2);
		selectButton = (Button) findViewById(R.id.ring_and_battery_selectBtn2);
		hiddenButton = (Button) findViewById(R.id.ring_and_battery_verify2);
		cancelButton = (Button) findViewById(R.id.ring_and_battery_cancel2);
		confirmButton.setText(getString(R.string.confirm));
		selectButton.setText(getString(R.string.select_all));
		cancelButton.setText(getString(R.string.common_cancel));
		buttonBar.setVisibility(View.VISIBLE);
		hiddenButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		selectButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		// 标题栏处理
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.select_contact);
		titleView.setOnBackListener(new FestivalSmsBackListener(this));

		Uri uri = null;
		if (PhoneNumberFormatter.getSdkVersion() > 4) {
			uri = Uri.parse("content://com.android.contacts/data/phones");
			contactCursor = getContentResolver().query(
					uri,
					new String[] { "_id", "display_name", "data1" },
					"data1 is not null", null, "display_name COLLATE LOCALIZED asc");
		} else {
			uri = Contacts.Phones.CONTENT_URI;
			contactCursor = getContentResolver().query(uri,
					new String[] { "_id", "name", "number" }, null, null,
					"name ASC");
		}
		// startManagingCursor ties the cursor to the activity lifecycle, so the activity
		// deactivates and closes it.
		startManagingCursor(contactCursor);
		adapter = new FestivalContactAdapter(this, this,
				R.layout.select_contact_item, contactCursor);
		setListAdapter(adapter);
		confirmButton.setOnClickListener(new FestivalSmsConfirmListener(this));

		selectButton.setOnClickListener(new FestivalSmsSelectListener(this));

		cancelButton.setOnClickListener(new FestivalSmsCancelListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityTracker.unregister(this);
	}
}
