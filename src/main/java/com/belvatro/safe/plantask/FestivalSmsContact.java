/*
 * Lets the user pick phone contacts for a festival message and hands the chosen numbers back in
 * the static festivalContacts. onCreate queries phone rows, binds them to ContactAdapter and wires
 * three bottom-bar buttons to listener classes. Those listeners come back through the public
 * static methods to select all, toggle or send. selectAll rebuilds the selection from the cursor,
 * redraws the list and recomputes the toggle label; sendFor ends with result 101.
 */
package com.belvatro.safe.plantask;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FestivalHandler;
import unnamed.FestivalBackListener;
import unnamed.FestivalActionListener;
import unnamed.SendClickListener;
import unnamed.ActionClickListener;
import unnamed.SelectAllClickListener;
import unnamed.EmptyClickListener;
import unnamed.ContactInfo;
import unnamed.ContactAdapter;
import unnamed.NumberNormalizer;
import unnamed.ToastUtil;

public class FestivalSmsContact extends AbstractListActivity {
	/**
	 * Static, so the chosen numbers outlive this activity and are shared by all instances;
	 * onCreate clears them so each visit starts empty.
	 */
	public static ArrayList festivalContacts = new ArrayList();
	private ContactAdapter adapter;
	private Button selectAllButton;
	private Button actionButton;
	private Button hiddenButton;
	private Button sendButton;
	private View emptyView;

	private View bottomBar;
	
	private CheckBox selectAllCheckBox;
	
	private View footerView;

	private boolean allSelected;

	/**
	 * selectedIds maps each selected row id, as a string, to itself; contactMap maps that id to
	 * its ContactInfo. Both are also handed out through static getters.
	 */
	private HashMap selectedIds = new HashMap();
	private HashMap contactMap = new HashMap();

	private Cursor cursor = null;
	Handler handler = new FestivalHandler(this);

	MyTitleView titleView;

	private int checkedCount = 0;
	
	public static void setSelectAll(FestivalSmsContact activity, boolean all) {
		activity.loadContacts(all);
	}

	/**
	 * With all true and a cursor present, walks every row from the first: each id goes into
	 * selectedIds, its ContactInfo replaces any earlier one in contactMap, and its number is
	 * appended to festivalContacts. A row with a null number appends null. If the cursor has no
	 * rows nothing changes. With all false or no cursor, selectedIds and festivalContacts are
	 * emptied while contactMap is kept.
	 */
	private void loadContacts(boolean all) {
		if (all && cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				// Cleared before refilling so a repeated select-all does not duplicate numbers;
				// selectedIds needs no clear because its keys simply repeat.
				festivalContacts.clear();
				do {
					// Column 0 is the row id in both queries; columns 1 and 2 are name and number,
					// as readContact expects.
					String id = "" + cursor.getLong(0);
					selectedIds.put(id, id);
					ContactInfo contact = readContact(id,cursor);
					if (contactMap.containsKey(id)) {
						contactMap.remove(id);
					}
					contactMap.put(id, contact);
					festivalContacts.add(((ContactInfo) contactMap.get(id))
							.number);
				} while (cursor.moveToNext());
			}
		} else {
			selectedIds.clear();
			festivalContacts.clear();
		}
	}

	public static boolean isAllSelected(FestivalSmsContact activity) {
		return activity.allSelected;
	}

	public static Button getActionButton(FestivalSmsContact activity) {
		return activity.actionButton;
	}

	private void initEmptyView() {
		emptyView = findViewById(R.id.empty_view);
		selectAllCheckBox = (CheckBox)findViewById(R.id.select_all_check);
		emptyView.setOnClickListener(new EmptyClickListener(this));
	}

	public static boolean setAllSelected(FestivalSmsContact activity, boolean all) {
		return activity.allSelected = all;
	}

	public static ContactAdapter getAdapter(FestivalSmsContact activity) {
		return activity.adapter;
	}
	
	public static CheckBox getSelectAllCheckBox(FestivalSmsContact activity) {
		return activity.selectAllCheckBox;
	}

	public static HashMap getSelectedIds(FestivalSmsContact activity) {
		return activity.selectedIds;
	}

	public static Button getSelectAllButton(FestivalSmsContact activity) {
		return activity.selectAllButton;
	}
	
	public static HashMap getContactMap(FestivalSmsContact activity) {
		return activity.contactMap;
	}

	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_contact_list);
		festivalContacts.clear();
		
		bottomBar = findViewById(R.id.extra_actions);

		initEmptyView();
		
		footerView = findViewById(R.id.select_contact_footer);
		selectAllButton = (Button) findViewById(R.id.perference_bottom_bar_btn_0);
		actionButton = (Button) findViewById(R.id.perference_bottom_bar_btn_1);
		hiddenButton = (Button) findViewById(R.id.perference_bottom_bar_btn_2);
		sendButton = (Button) findViewById(R.id.perference_bottom_bar_btn_3);

		selectAllButton.setText(getString(R.string.ok));
		actionButton.setText(getString(R.string.select_btn_select_all));
		sendButton.setText(getString(R.string.select_btn_send));

		bottomBar.setVisibility(View.VISIBLE);
		hiddenButton.setVisibility(View.GONE);
		selectAllButton.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);

		// init the title bar
		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new FestivalBackListener(this));
		titleView.setTitleResource(R.string.plan_activity_title);
		titleView.setBackClickListener(new FestivalActionListener(this));

		// SDK above 4 reads ContactsContract phone rows with a non-null number, sorted by
		// localized display name; older SDKs read the legacy Contacts.Phones table sorted by name.
		// Both projections keep id, name and number at positions 0, 1 and 2.
		try {
			if (NumberNormalizer.getSdkVersion() > 4) {
				Uri uri = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				cursor = getContentResolver()
						.query(
								uri,
								new String[] {
										android.provider.ContactsContract.CommonDataKinds.Phone._ID,
										android.provider.ContactsContract.Contacts.DISPLAY_NAME,
										android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, },
								android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER
										+ " is not null", null,
								android.provider.ContactsContract.Contacts.DISPLAY_NAME
										+ " COLLATE LOCALIZED asc");
			} else {
				cursor = getContentResolver()
						.query(
								android.provider.Contacts.Phones.CONTENT_URI,
								new String[] {
										android.provider.BaseColumns._ID,
										android.provider.Contacts.People.NAME,
										android.provider.Contacts.People.NUMBER },
								null, null, android.provider.Contacts.People.NAME
										+ " ASC");
			}

			startManagingCursor(cursor);
			adapter = new ContactAdapter(this, this,R.layout.select_contact_item, cursor);
			this.setListAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}

		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		actionButton.setOnClickListener(new ActionClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		
		// Only a populated cursor hides the empty view and footer. Both an empty cursor
		// and a failed query hide the select-all and send buttons instead.
		if(cursor != null && cursor.getCount() > 0){
			emptyView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
		}else{
			actionButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);

	}

	protected Dialog onCreateDialog(int id) {
		return null;
	}

	/**
	 * Removes every dash, then a leading +86: "+86-138-1234-5678" becomes "+8613812345678" and
	 * then "13812345678". Other separators such as spaces stay. A null number leaves info.number
	 * unset.
	 */
	public ContactInfo readContact(String _id, Cursor cursor) {
		ContactInfo info = new ContactInfo();

		info.name = cursor.getString(1);

		String number = cursor.getString(2);

		if (number != null) {
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.startsWith("+86"))
				number = number.substring(3);

			info.number = number;
		}
		
		return info;
	}

	/**
	 * Shows deselect-all only when every cursor row is selected: with 5 rows and 5 ids allSelected
	 * becomes true; with 4 ids, or with no rows, it stays false.
	 */
	public void updateSelectState() {
		boolean selectAll = false;
		int n = cursor != null ? cursor.getCount() : 0;
		if (n > 0) {
			selectAll = selectedIds.size() == n ? true : false;
		}
		if (selectAll) {
			actionButton.setText(R.string.select_btn_deselect_all);
			allSelected = true;
		} else {
			allSelected = false;
			actionButton.setText(R.string.select_btn_select_all);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {

		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		ToastUtil.releaseAdapter(adapter);

	}

	/** The select-all button, the select-all/none toggle and the send button of the bottom bar. */
	public static void selectAllFor(FestivalSmsContact activity) {
		activity.selectAll(true);
	}

	public static void toggleAllFor(FestivalSmsContact activity) {
		// Toggles from allSelected, which updateSelectState keeps in step with the selection
		// count.
		activity.selectAll(!activity.allSelected);
	}

	public static void sendFor(FestivalSmsContact activity) {
		// Result code 101 carries no intent data; the chosen numbers stay in the static
		// festivalContacts.
		activity.setResult(101);
		activity.finish();
	}

	/**
	 * Order matters: the selection is rebuilt first, then the adapter redraws, then the button
	 * label and allSelected are recomputed from the new selectedIds size.
	 */
	private void selectAll(boolean all) {
		loadContacts(all);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateSelectState();
	}
}
