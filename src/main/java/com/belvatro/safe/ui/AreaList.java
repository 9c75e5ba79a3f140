/*
 * Shows area-code entries from either the white-list or the block-list content provider, picked by
 * the "white" boolean extra, and manages them through menus. onCreate chooses contentUri and the
 * empty text, then queries the four projection columns into a managed cursor behind an
 * AreaCursorAdapter. The context menu edits (9), deletes (7) or moves an entry to another store
 * (10 or 12). The options menu adds an entry (5) or deletes all entries (8) after confirmation
 * dialog 1. The cursor column indexes 0 to 3 used throughout follow the order of projection.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.ItemStore;
import unnamed.BlockListProvider;
import unnamed.WhiteListProvider;
import unnamed.AlertDialogBuilder;
import unnamed.AddAreaListener;
import unnamed.DeleteAreaListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.AreaCursorAdapter;

public class AreaList extends ListActivity {
	private Uri contentUri;
	private AreaCursorAdapter adapter;
	private boolean whiteList = false;
	/**
	 * Column order matters: 0 is the row id, 1 the name, 2 the area code and 3 the block type, as
	 * read by getString and getInt below.
	 */
	static final String[] projection = new String[] {
			"_id", "name",
			"area_code",
			"block_type" };

	/**
	 * Maps block type 0 to the incoming label, 1 to outgoing and 2 to message; any other value
	 * gives null.
	 */
	private String getModeLabel(int mode) {
		String modeName = null;
		if (mode == 2)
			modeName = this.getText(R.string.mode_nmessage).toString();
		else if (mode == 0)
			modeName = this.getText(R.string.mode_incoming).toString();
		else if (mode == 1)
			modeName = this.getText(R.string.mode_outgoing).toString();
		return modeName;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			// If the menu info is not an adapter context info, the failure is logged and the item
			// is left unhandled.
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			ErrorLogger.log(e);
			return false;
		}

		Cursor cursor = adapter.getCursor();
		if (cursor == null)
			return false;

		// The cursor is moved to the clicked row so the reads below use that row; if the move
		// fails, the item is left unhandled.
		if (!cursor.moveToPosition(menuInfo.position))
			return false;

		int itemId = item.getItemId();
		switch (itemId) {
		case 7: {
			// Deletes the single row whose id is appended to contentUri.
			getContentResolver().delete(ContentUris.withAppendedId(contentUri, menuInfo.id), null,
					null);
			break;
		}
		case 9: {
			Intent intent = new Intent();

			// The editor gets the list flag, areacode set to true, and the row's name, number,
			// mode and id.
			intent.setClassName(this, EditItem.class.getName());
			intent.putExtra("whitelist", whiteList);
			intent.putExtra("areacode", true);
			intent.putExtra("name", cursor.getString(1));
			intent.putExtra("number", cursor.getString(2));
			intent.putExtra("mode", cursor.getInt(3));
			intent.putExtra("id", cursor.getLong(0));
			startActivity(intent);
			break;
		}

		case 10: {
			// A move is an add to ItemStore with number, name and mode, then a delete of the row
			// here, followed by a toast.
			ItemStore.addFromWhiteList(this, cursor.getString(2), cursor.getString(1), cursor.getInt(3));

			getContentResolver().delete(ContentUris.withAppendedId(contentUri, menuInfo.id), null,
					null);
			Toast.makeText(this, R.string.tip_move_to_cloudlib, Toast.LENGTH_LONG).show();
			break;
		}

		case 12: {
			// Same add-then-delete sequence as case 10, but through addFromBlockList and with a
			// different toast.
			ItemStore.addFromBlockList(this, cursor.getString(2), cursor.getString(1), cursor.getInt(3));

			getContentResolver().delete(ContentUris.withAppendedId(contentUri, menuInfo.id), null,
					null);
			Toast.makeText(this, R.string.flow_dialog_go_set, Toast.LENGTH_LONG).show();
			break;
		}
		default:
			return false;
		}

		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);

		Intent intent = getIntent();
		// Without the extra, the block list is shown.
		whiteList = intent.getBooleanExtra("white", false);

		if (whiteList)
			setTitle(R.string.title_whitelist);
		else
			setTitle(R.string.title_blocklist);

		setContentView(R.layout.area_list);

		int xrId = R.id.add;
		Button b = (Button) findViewById(xrId);
		b.setOnClickListener(new AddAreaListener(this));

		xrId = R.id.delete;
		b = (Button) findViewById(xrId);
		b.setOnClickListener(new DeleteAreaListener(this));

		TextView emptyText = (TextView) findViewById(android.R.id.empty);

		if (whiteList) {
			contentUri = WhiteListProvider.CONTENT_URI;
			emptyText.setText(R.string.whitelist_empty);
		} else {
			contentUri = BlockListProvider.CONTENT_URI;
			emptyText.setText(R.string.blocklist_empty);
		}

		// No selection is given, so every row of the chosen provider is returned;
		// startManagingCursor ties the cursor to the activity lifecycle.
		Cursor c = getContentResolver().query(contentUri, projection, null, null, null);

		adapter = new AreaCursorAdapter(this, this, R.layout.area_info, c);
		startManagingCursor(c);
		setListAdapter(adapter);
		getListView().setOnCreateContextMenuListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		Cursor cursor = adapter.getCursor();
		if (cursor == null)
			return;

		if (!cursor.moveToPosition(info.position))
			return;

		String number = cursor.getString(2);

		String name = cursor.getString(1);
		// With a name the header reads name(number), e.g. Home(010); otherwise it is the number
		// alone.
		if (name != null && name.length() > 0)
			menu.setHeaderTitle(name + "(" + number + ")");
		else
			menu.setHeaderTitle(number);

		menu.add(0, 9, Menu.NONE, R.string.menu_edit);
		menu.add(0, 7, Menu.NONE, R.string.menu_delete);
		// Only one move option is offered, depending on which list is open.
		if (whiteList) {
			menu.add(0, 10, Menu.NONE,
					R.string.menu_from_whitelist_to_cloudlib);
		} else {
			menu.add(0, 12, Menu.NONE,
					R.string.menu_from_blocklist_to_whitelist);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1: {
			// The confirmation message depends on the list type; the OK and cancel actions are
			// carried out by the listener objects.
			int xrId = whiteList ? R.string.whitelist_confirm_delete_all
					: R.string.blocklist_confirm_delete_all;
			dialog = new AlertDialogBuilder(this).setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.title_confirm)
					.setMessage(xrId)
					.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this)).create();
			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 5, 0, getText(R.string.menu_add_area))
				.setShortcut('4', 'm')
				.setIcon(android.R.drawable.ic_menu_add);

		menu.add(0, 8, 0, getText(R.string.delete_all))
				.setShortcut('1', 'd')
				.setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The superclass result is ignored; true is returned only for ids 5 and 8.
		super.onOptionsItemSelected(item);

		boolean result = false;

		int itemId = item.getItemId();

		switch (itemId) {
		case 5: {
			startActivity(new Intent().setClassName(this, ManualItem.class.getName())
					.putExtra("whitelist", whiteList).putExtra("areacode", true));
			result = true;
			break;
		}

		case 8: {
			// An empty list shows a toast instead of the dialog; otherwise showDialog(1) shows the
			// dialog built by onCreateDialog.
			if (adapter.getCount() == 0) {
				Toast.makeText(this, 2131427589, Toast.LENGTH_LONG).show();
			} else
				showDialog(1);
			result = true;
			break;
		}
		}
		return result;
	}
}
