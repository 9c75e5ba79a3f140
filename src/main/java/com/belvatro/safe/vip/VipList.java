/*
 * Shows a list of numbers read from a content URI picked in onCreate, with a per-row action dialog
 * and a multi-select mode tied to the select bar's visibility. onCreate builds the views and
 * stores the URI, and onResume queries it with projection, wraps the cursor in VipListAdapter and
 * refreshes the count subtitle, but only while the select bar is hidden. A row tap either toggles
 * that row into checkedItems or saves its position and opens DIALOG_MENU, and handleContextAction
 * then acts on the row at that position. The static accessors give the separate listener and
 * handler classes read and write access to the private fields, so the cursor, adapter, dialogs and
 * selection state are shared between them and the activity.
 */
package com.belvatro.safe.vip;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ConversationList;
import com.belvatro.safe.ui.ContactList;
import com.belvatro.safe.ui.EditItem;
import com.belvatro.safe.ui.ManualItem;
import com.belvatro.safe.ui.RecentCalls;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.BlockListManager;
import unnamed.ContactVipsUri;
import unnamed.ItemStore;
import unnamed.LoadingDialog;
import unnamed.VipContactUri;
import unnamed.VipListAdapter;
import unnamed.VipListHandler;
import unnamed.VipRulesUri;
import unnamed.VipSmsUri;
import unnamed.VipsUri;
import unnamed.AddAction;
import unnamed.BackAction;
import unnamed.AddClickListener;
import unnamed.HeaderClickListener;
import unnamed.DeleteClickListener;
import unnamed.SelectAllClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteCancelListener;
import unnamed.DialogOkListener;
import unnamed.DialogCancelListener;
import unnamed.ClearOkListener;
import unnamed.ClearCancelListener;
import unnamed.ListItemOkListener;
import unnamed.ListItemCancelListener;
import unnamed.ItemOkListener;
import unnamed.ItemCancelListener;
import unnamed.DeleteNumberListener;
import unnamed.CancelDeleteListener;

public class VipList extends ListActivity {
	/**
	 * The column order is fixed by index: handleContextAction and showDeleteConfirm read 0 as _id,
	 * 1 as phone_number, 2 as name, 3 as protect_type, 4 as call_mode and 5 as sms_text, so
	 * reordering this array changes what they read.
	 */
	public static final String[] projection = new String[] { "_id", "phone_number", "name",
		"protect_type", "call_mode", "sms_text" };

	private LoadingDialog dialog;
	private LoadingDialog waitingDialog;
	private LoadingDialog loadingDialog;
	/**
	 * Read and written only through the static accessors setPendingNumber and getPendingNumber.
	 */
	private String pendingNumber = null;
	public boolean actionsEnabled = false;

	public Cursor cursor = null;
	private View selectBar;
	private View bottomBar;
	private VipListAdapter adapter;
	/**
	 * Row index saved by onListItemClick just before DIALOG_MENU is shown; handleContextAction and
	 * showDeleteConfirm move the adapter cursor back to it.
	 */
	private int position;
	private final int menuRequestCode = 100;

	/**
	 * Holds the checked rows while the select bar is shown, keyed by the row id from
	 * onListItemClick and mapped to that row's phone number.
	 */
	private Map checkedItems;
	private Uri uri;
	private List items;
	private boolean allSelected = false;
	/**
	 * Receives MSG_REFRESH_DATA from setProtection when the mode is neither 1 nor 2.
	 */
	public Handler handler = new VipListHandler(this);
	private MyTitleView titleView;
	private Button addButton;
	private Button deleteButton;
	private Button selectAllButton;
	private ImageView headerIcon;

	public static final int DIALOG_PROGRESS = 4;
	public static final int DIALOG_CHANGE_MODE = 7;
	public static final int DIALOG_WAITING = 6;
	public static final int CLEAR_DIALOG = 3;
	public static final int DIALOG_MENU = 100;

	public static final int ACTION_VIEW = 0;
	public static final int ACTION_DEL = 1;
	public static final int ACTION_CALL = 2;
	public static final int ACTION_SMS = 3;
	public static final int ACTION_DEL_CALL = 4;
	public static final int ACTION_ADD_CONTRACT = 5;

	public static final int MODE_VIP = 0;
	public static final int MODE_HARASS = 1;
	public static final int MODE_ALL = 2;

	private static final int MSG_REFRESH_DATA = 1;

	// Accessors used by the listener and handler classes of this screen.
	public static LoadingDialog getWaitingDialog(VipList list) {
		return list.waitingDialog;
	}

	public static LoadingDialog setDialog(VipList list, LoadingDialog dialog) {
		list.dialog = dialog;
		return dialog;
	}

	public static Uri setUri(VipList list, Uri uri) {
		list.uri = uri;
		return uri;
	}

	public static String modeLabelOf(VipList list, int mode) {
		return list.getModeLabel(mode);
	}

	public static String setPendingNumber(VipList list, String number) {
		list.pendingNumber = number;
		return number;
	}

	public static void applyProtection(VipList list, String address, int mode) {
		list.setProtection(address, mode);
	}

	public static void notifyVisibilityChange(VipList list, boolean isVisible) {
		list.sendVisibilityChange(isVisible);
	}

	public static LoadingDialog getDialog(VipList list) {
		return list.dialog;
	}

	public static String modeNameOf(VipList list, int mode) {
		return list.getModeName(mode);
	}

	public static void removeNumber(VipList list, String address) {
		list.deleteByNumber(address);
	}

	public static boolean setAllSelected(VipList list, boolean allSelected) {
		list.allSelected = allSelected;
		return allSelected;
	}

	public static View getSelectBar(VipList list) {
		return list.selectBar;
	}

	public static View getBottomBar(VipList list) {
		return list.bottomBar;
	}

	public static MyTitleView getTitleView(VipList list) {
		return list.titleView;
	}

	public static void refreshTitle(VipList list) {
		list.updateTitle();
	}

	public static Button getSelectAllButton(VipList list) {
		return list.selectAllButton;
	}

	public static Button getDeleteButton(VipList list) {
		return list.deleteButton;
	}

	public static VipListAdapter getAdapter(VipList list) {
		return list.adapter;
	}

	public static Button getAddButton(VipList list) {
		return list.addButton;
	}

	public static Map getCheckedItems(VipList list) {
		return list.checkedItems;
	}

	public static LoadingDialog getLoadingDialog(VipList list) {
		return list.loadingDialog;
	}

	public static Uri getUri(VipList list) {
		return list.uri;
	}

	public static List getItems(VipList list) {
		return list.items;
	}

	public static boolean isAllSelected(VipList list) {
		return list.allSelected;
	}

	public static String getPendingNumber(VipList list) {
		return list.pendingNumber;
	}
	
	/**
	 * Must run after setContentView, since every findViewById here depends on the inflated
	 * vip_list_activity layout; each button and icon is wired to its own listener class, which
	 * gets this activity.
	 */
	private void initViews() {
		selectBar = (View) findViewById(R.id.vip_list_select_bar);
		// The screen starts in normal mode; onKeyDown, onListItemClick and onResume all use this
		// bar's visibility to tell select mode apart.
		selectBar.setVisibility(View.GONE);
		titleView = new MyTitleView(this);
		addButton = (Button) findViewById(R.id.add_button);
		headerIcon=(ImageView)findViewById(R.id.bottom_header_icon);
		bottomBar = (View)findViewById(R.id.bottom_bar);
		selectBar = (View)findViewById(R.id.vip_list_select_bar);
		titleView.setSubtitleVisibility(View.VISIBLE);
		titleView.addDefaultActionIcon(1, 2130838073, new AddAction(this));
		titleView.setBackClickListener(new BackAction(this));
		addButton.setOnClickListener(new AddClickListener(this));
		
		headerIcon = (ImageView) findViewById(R.id.bottom_header_icon);
		headerIcon.setOnClickListener(new HeaderClickListener(this));
		
		deleteButton=(Button) findViewById(R.id.button_delete);
		deleteButton.setText(R.string.menu_delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		selectAllButton=(Button) findViewById(R.id.select_all_button);
		selectAllButton.setText(R.string.menu_select_all);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
				
	}

	/**
	 * Returns entry mode of the list_right string array, so modes 0 to 3 are looked up and 4 or
	 * more gives null; a negative mode reaches the array index and throws.
	 */
	private String getModeName(int mode) {
		if (mode >= 4)
			return null;
		return getResources().getStringArray(R.array.list_right)[mode];
	}

	/**
	 * Maps MODE_ALL, MODE_VIP and MODE_HARASS to their label strings; any other value gives null.
	 */
	private String getModeLabel(int mode) {
		if (mode == MODE_ALL)
			return getText(R.string.list_block_all).toString();
		if (mode == MODE_VIP)
			return getText(R.string.list_trusted).toString();
		else if (mode == MODE_HARASS)
			return getText(R.string.list_block_harass).toString();
		return null;
	}

	/**
	 * Needs a non-null cursor, so it only works after onResume has queried. Every "X" in
	 * list_title is replaced by the row count, so with 3 rows each X becomes "3".
	 */
	private void updateTitle() {
		String count = cursor.getCount() + "";
		String title = getString(R.string.list_title).replace("X", count);
		titleView.setSubtitle(title);
	}

	/**
	 * item is one of the ACTION_ constants. The method returns without acting when the adapter has
	 * no cursor or the saved position no longer exists, for example after the list shrank.
	 */
	public void handleContextAction(int item) {
		String name;
		String number;
		long id;
		int callMode;
		Cursor c = adapter.getCursor();
		if (c == null || !c.moveToPosition(position))
			return;
		switch (item) {
		case ACTION_DEL:
			showDeleteConfirm();
			break;
		// Passes every projected column of the row to EditItem, along with viplist true and
		// areacode false.
		case ACTION_VIEW:
			name = c.getString(2);
			number = c.getString(1);
			int mode = c.getInt(3);
			id = c.getInt(0);
			callMode = c.getInt(4);

			Intent intent = new Intent();
			intent.setClassName(this, EditItem.class.getName());
			intent.putExtra("viplist", true);
			intent.putExtra("areacode", false);
			intent.putExtra("name", name);
			intent.putExtra("number", number);
			intent.putExtra("mode", mode);
			intent.putExtra("id", id);
			intent.putExtra("callmode", callMode);
			intent.putExtra("smstext", c.getString(5));
			startActivity(intent);
			break;
		// ACTION_DIAL only fills the dialer with the number; the user still places the call.
		case ACTION_CALL:
			Uri uri = Uri.fromParts("tel", c.getString(1), null);
			startActivity(new Intent("android.intent.action.DIAL", uri));
			break;
		case ACTION_SMS:
			String to = c.getString(1);
			if (to != null) {
				Uri smsUri = Uri.fromParts("sms", to, null);
				if (to != null) {
					startActivity(new Intent("android.intent.action.SENDTO",
							smsUri));
				}
			}
			break;
		// The row's number and protect_type go to DeleteNumberListener, which runs only if the
		// user presses OK.
		case ACTION_DEL_CALL:
			String phone = c.getString(1);
			int mode1 = c.getInt(3);
			AlertDialogBuilder dialog = new AlertDialogBuilder(this);
			dialog.setTitle(R.string.alertTitle);
			dialog.setMessage(R.string.list_del_does_anything);
			dialog.setPositiveButton(android.R.string.ok, new DeleteNumberListener(this, phone, mode1));
			dialog.setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this));
			dialog.show();
			break;
		case ACTION_ADD_CONTRACT:
			// 添加到通讯录
			Intent intentAdd = new Intent();
			intentAdd.setAction(Intent.ACTION_INSERT);
			// ACTION_INSERT on the contacts URI opens the system contact editor with the phone and
			// name extras filled in.
			intentAdd.setData(Uri.parse("content://com.android.contacts/contacts"));
			intentAdd.putExtra("phone", c.getString(1));
			intentAdd.putExtra("name", c.getString(2));
			startActivity(intentAdd);
			break;
		}
	}

	/**
	 * Moves the adapter cursor to the saved position again, because the row may have changed since
	 * the menu opened. The message shows only the number; the adapter cursor and the number go to
	 * DeleteConfirmListener for the OK button.
	 */
	private void showDeleteConfirm() {
		Cursor c = adapter.getCursor();
		if (c == null || !c.moveToPosition(position))
			return;
		String number;
		String name;
		number = c.getString(1);
		name = c.getString(2);
		if (name.length() > 0) {
			name += "(" + number + ")";
		}
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setTitle(R.string.alertTitle);
		dialog.setMessage(getResources().getString(R.string.list_del_vip) + number + "?");
		dialog.setButtonHighlight(3);
		dialog.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this,
				c, number));
		dialog.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
		dialog.create().show();
	}

	/**
	 * setContentView must come before initViews, and checkedItems is created before initViews. The
	 * cursor is not queried here but in onResume, which runs after onCreate and on every return to
	 * the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.vip_list_activity);
		Analytics.onEvent(this, "vl");

		checkedItems = new HashMap();
		initViews();
		
		TextView emptyView = (TextView) findViewById(android.R.id.empty);
		emptyView.setText(R.string.list_no_vip);

		// Digit keys the screen does not handle open the dialer with those digits.
		setDefaultKeyMode(DEFAULT_KEYS_DIALER);
		items = new ArrayList();

		// While ItemStore.a is set, the title icon row is hidden and rows come from
		// ContactVipsUri.a; otherwise they come from VipsUri.a.
		if (ItemStore.a) {
			titleView.setIconContainerVisibility(View.GONE);
			uri = ContactVipsUri.a;
		} else {
			uri = VipsUri.a;
		}
		ListView listView = getListView();
		listView.setOnCreateContextMenuListener(this);
	}

	/**
	 * The address is first passed through ItemStore.g. Then, for each of three tables, it collects
	 * the ids of rows whose number ends with it and hands each id to a BlockListManager method.
	 * With "%" + address as the LIKE pattern, 5551234 matches both +15551234 and 5551234.
	 */
	private void deleteByNumber(String address) {
		address = ItemStore.g(this, address);
		ArrayList<Long> idss = new ArrayList<Long>();
		Cursor cursor = getContentResolver().query(VipRulesUri.a, null,
				"number like ?", new String[] { "%" + address },
				null);

		// A null cursor skips that table. The ids are gathered and the cursor closed before any id
		// is handed on.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				idss.add(Long.valueOf(cursor.getLong(cursor
						.getColumnIndex(BaseColumns._ID))));
			}
			cursor.close();
		}

		for (Long id : idss) {
			BlockListManager.getInstance(this)
					.c(id.longValue());
		}

		// The id list is reused, so it must be cleared here or the earlier table's ids would be
		// passed on again.
		idss.clear();
		cursor = getContentResolver().query(
				VipSmsUri.a,
				null,
				"number like ?", new String[] { "%" + address },
				null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				idss.add(Long.valueOf(cursor.getLong(cursor
						.getColumnIndex(BaseColumns._ID))));
			}
			cursor.close();
		}

		for (Long id : idss) {
			BlockListManager.getInstance(this)
					.a(id.longValue());
		}

		idss.clear();
		cursor = getContentResolver().query(
				VipContactUri.a,
				null,
				"phone_number like ?", new String[] { "%" + address },
				null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				idss.add(Long.valueOf(cursor.getLong(cursor
						.getColumnIndex(BaseColumns._ID))));
			}
			cursor.close();
		}

		for (Long id : idss) {
			BlockListManager.getInstance(this)
					.b(id.longValue());
		}
	}

	/**
	 * Activity calls this once per id the first time showDialog uses it and then reuses the
	 * dialog. loadingDialog and waitingDialog are set only here, so their accessors return null
	 * until those dialogs have been shown. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialogBuilder builder = null;
		Dialog dialog = null;
		switch (id) {
		case 1:
			builder = new AlertDialogBuilder(this);
			builder.setIcon(android.R.drawable.ic_menu_delete);
			builder.setTitle(2131427662);
			builder.setMessage(2131427682);
			builder.setButtonHighlight(0);
			builder.setPositiveButton(android.R.string.ok,
					new DialogOkListener(this));
			builder.setNegativeButton(android.R.string.cancel,
					new DialogCancelListener(this));
			dialog = builder.create();
			break;
		case CLEAR_DIALOG:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.alertTitle);
			builder.setMessage(R.string.list_clear);
			builder.setPositiveButton(android.R.string.ok,
					new ClearOkListener(this));
			builder.setNegativeButton(android.R.string.cancel,
					new ClearCancelListener(this));
			dialog = builder.create();
			break;
		case DIALOG_PROGRESS:
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getText(R.string.loading));
			loadingDialog.setIndeterminate(true);
			// It cannot be dismissed by the user; it stays open until code dismisses it.
			loadingDialog.setCancelable(false);
			dialog = loadingDialog;
			break;
		case DIALOG_WAITING:
			waitingDialog = new LoadingDialog(this);
			waitingDialog.setMessage(getText(R.string.deleting));
			waitingDialog.setIndeterminate(true);
			// setProtection closes this one with dismissDialog(DIALOG_WAITING).
			waitingDialog.setCancelable(false);
			dialog = waitingDialog;
			break;
		case DIALOG_CHANGE_MODE:

			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.alertTitle);
			builder
					.setItems(R.array.add_items,
							new ListItemOkListener(this));
			builder.setNegativeButton(R.string.cancel,
					new ListItemCancelListener(this));
			dialog = builder.create();
			break;
		// Opened by onListItemClick for a tap outside select mode.
		case DIALOG_MENU:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.alertTitle);
			builder
					.setItems(R.array.menu_items,
							new ItemOkListener(VipList.this));
			builder.setNegativeButton(R.string.cancel,
					new ItemCancelListener(VipList.this));
			dialog = builder.create();
			break;
		}

		return dialog;
	}

	/**
	 * which picks the source screen: 0 ContactList, 1 RecentCalls, 2 ConversationList, 3
	 * ManualItem. Each gets viplist true, and any other value starts nothing.
	 */
	public void openPicker(int which) {
		switch (which) {
		case 0:
			startActivity(new Intent().setClassName(this,
					ContactList.class.getName()).putExtra("viplist", true));
			break;
		case 1:
			startActivity(new Intent().setClassName(this,
					RecentCalls.class.getName()).putExtra("viplist", true));

			break;
		case 2:
			startActivity(new Intent().setClassName(this,
					ConversationList.class.getName()).putExtra("viplist", true));
			break;
		case 3:
			startActivity(new Intent().setClassName(this,
					ManualItem.class.getName()).putExtra("viplist", true)
					.putExtra("areacode", false));

			break;
		}
	}

	/**
	 * Back while the select bar is shown leaves select mode and consumes the key. The bars, title,
	 * checks, labels and broadcast are reset only when the cursor has rows; with an empty list
	 * only the select bar is hidden. Any other case goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& selectBar.getVisibility() == View.VISIBLE) {
			selectBar.setVisibility(View.GONE);
			if(cursor.getCount()>0){
				bottomBar.setVisibility(View.VISIBLE);
				titleView.setIconContainerVisibility(View.VISIBLE);	
				titleView.setSubtitleVisibility(View.VISIBLE);
				checkedItems.clear();		
				selectAllButton.setText(R.string.menu_select_all);
				deleteButton.setText(R.string.menu_delete);
				sendVisibilityChange(true);
				adapter.notifyDataSetChanged();
			}
			return true;
		} 
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * In select mode a tap toggles the row's checkbox and its checkedItems entry, which maps the
	 * row id to column 1 of the adapter's item. With two rows checked the delete label becomes the
	 * menu_delete text followed by "(2)". Once every adapter row is checked, the select-all button
	 * shows menu_select_not.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (selectBar.getVisibility() == View.VISIBLE) {
			CheckBox c = (CheckBox) v.findViewById(R.id.sender_checkbox);
			if(c.isChecked()) {
				c.setChecked(false);
				checkedItems.remove(id);
			} else {
				ListAdapter listAdapter = l.getAdapter();
				Cursor cc= (Cursor) listAdapter.getItem(position);
				c.setChecked(true);
				checkedItems.put(id, cc.getString(1));
			}
			
			if(checkedItems.size() == 0) {
				deleteButton.setText(getText(R.string.menu_delete));
			} else {
				deleteButton.setText(getText(R.string.menu_delete) + "(" + checkedItems.size() + ")");
			}
			
			if(checkedItems.size() == adapter.getCount()) {
				selectAllButton.setText(R.string.menu_select_not);
			} else {
				selectAllButton.setText(R.string.menu_select_all);
			}
			return;
		}
		
		// Outside select mode the tapped position is saved first, because the menu's handlers read
		// it later.
		this.position = position;
		showDialog(DIALOG_MENU);
	}

	/**
	 * The list is queried again only outside select mode, so returning to the screen during
	 * selection keeps the checks and the old cursor. startManagingCursor ties the new cursor to
	 * the activity lifecycle, and a new adapter is made on each query.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(selectBar.getVisibility() != View.VISIBLE) {
			titleView.setTitle(AppPreferences.getPrivacyCenterName(this));
			cursor = getContentResolver().query(uri, projection, null, null, null);
			startManagingCursor(cursor);
			
			adapter = new VipListAdapter(this, this, R.layout.vip_name_item, cursor);
			setListAdapter(adapter);
			
			updateTitle();
		
			// The add button is hidden when the list has no rows.
			if(cursor.getCount()<= 0)
				addButton.setVisibility(View.GONE);
			else
				addButton.setVisibility(View.VISIBLE);
			selectBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a broadcast with the vipcenter change action and an isVisible extra; onKeyDown sends
	 * true when select mode ends.
	 */
	private void sendVisibilityChange(boolean isVisible) {
		Intent visible = new Intent("com.belvatro.safe.vipcenter.change");
		visible.putExtra("isVisible", isVisible);
		sendBroadcast(visible);
	}

	/**
	 * Mode 1 and mode 2 each call a different pair of BlockListManager methods on the address. Any
	 * other mode calls all four and posts MSG_REFRESH_DATA between them. DIALOG_WAITING must
	 * already have been shown with showDialog, or dismissDialog throws IllegalArgumentException.
	 */
	private void setProtection(String address, int mode) {
		BlockListManager blockListManager = BlockListManager.getInstance(this);
		if (mode == 1) {
			blockListManager.a(address);
			blockListManager.c(address);
		} else if (mode == 2) {
			blockListManager.b(address);
			blockListManager.d(address);
		} else {
			blockListManager.a(address);
			blockListManager.b(address);
			handler.sendEmptyMessage(MSG_REFRESH_DATA);
			blockListManager.c(address);
			blockListManager.d(address);
		}
		dismissDialog(DIALOG_WAITING);
	}

}
