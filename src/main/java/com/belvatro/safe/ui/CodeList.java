/*
 * Shows either the blocked or the allowed phone numbers from a content provider, chosen by the
 * "white" extra. The user can edit, remove, dial, message or save an entry to contacts, or move it
 * to the other list. onCreate picks the provider URI and projection and hands the cursor to
 * CodeCursorAdapter. The menu handlers then read the chosen row from that adapter's cursor by
 * fixed column index. Menu ids created in onCreateContextMenu and onCreateOptionsMenu must match
 * the cases in the matching selection methods, and option 8 shows dialog 1 from onCreateDialog.
 */
package com.belvatro.safe.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ConversationList;

import unnamed.BlockListHelper;
import unnamed.BlackListUri;
import unnamed.WhiteListUri;
import unnamed.CodeCursorAdapter;
import unnamed.ClearCancelListener;
import unnamed.ClearConfirmListener;

public class CodeList extends ListActivity {
	/**
	 * This is the blacklist projection, and its indices are read directly below: 0 _id, 1 name, 2
	 * phone_number, 3 block_type, 4 match, 5 del.
	 */
	static final String[] fullColumns = new String[] { "_id",
			"name", "phone_number",
			"block_type", "match",
			"del" };
	/**
	 * The whitelist projection has no "del" column, so column 5 may only be read outside whitelist
	 * mode.
	 */
	static final String[] columns = new String[] { "_id",
			"name", "phone_number",
			"block_type", "match" };
	private Uri uri;
	private boolean whitelistMode = false;
	private CodeCursorAdapter adapter;

	/**
	 * Gives helpers that take this activity the provider URI of the list being shown.
	 */
	public static Uri getUri(CodeList list) {
		return list.uri;
	}

	/**
	 * Maps block_type values: 0 to calls and SMS, 1 to calls, 2 to SMS. Any other value gives
	 * null.
	 */
	private String modeLabel(int typeId) {
		if (typeId == 2)
			return getText(R.string.mode_sms).toString();
		if (typeId == 0)
			return getText(R.string.mode_call_sms).toString();
		if (typeId == 1)
			return getText(R.string.mode_call).toString();
		return null;
	}

	public static String getModeLabel(CodeList list, int typeId) {
		return list.modeLabel(typeId);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}

		// The cursor is first moved to the long-pressed row, so every case below reads that row's
		// columns.
		Cursor cursor = adapter.getCursor();
		if (cursor == null) {
			return false;
		}
		// 获取指定位置的cursor
		if (!cursor.moveToPosition(info.position)) {
			return false;
		}

		switch (item.getItemId()) {
		// Removes the row by appending its row id to the active list URI.
		case 7:
			getContentResolver().delete(
					ContentUris.withAppendedId(uri, info.id), null, null);
			return true;
		case 9: {
			Intent intent = new Intent();
			intent.setClassName(this, EditItem.class.getName());
			intent.putExtra("whitelist", whitelistMode);
			intent.putExtra("areacode", false);
			intent.putExtra("name", cursor.getString(1));
			intent.putExtra("number", cursor.getString(2));
			intent.putExtra("mode", cursor.getInt(3));
			intent.putExtra("id", cursor.getLong(0));
			intent.putExtra("match", cursor.getInt(4));
			// Only the blacklist projection has column 5, so the delete flag is sent only there; a
			// stored 1 becomes true.
			if (!whitelistMode) {
				intent.putExtra("del", cursor.getInt(5) == 1);
			}
			startActivity(intent);
			return true;
		}
		case 10: {
			String number = cursor.getString(2);
			// A null or empty number skips the dial screen, but the item is still reported as
			// handled.
			if (!TextUtils.isEmpty(number)) {
				Uri telUri = Uri.fromParts("tel", number,
						null);
				startActivity(new Intent(Intent.ACTION_DIAL, telUri));
			}
			return true;
		}
		case 11: {
			Uri smsUri = Uri.fromParts("sms", cursor
					.getString(2), null);
			if (smsUri != null) {
				startActivity(new Intent(Intent.ACTION_SENDTO, smsUri));
			}
			return true;
		}
		case 13: {
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType("vnd.android.cursor.item/person");
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra("phone", cursor.getString(2));
			intent.putExtra("name", cursor.getString(1));
			startActivity(intent);
			return true;
		}
		// Moves a blacklist entry. It is added to the whitelist with the same number, name, mode
		// and match, then deleted from this list, and a toast confirms the move.
		case 12: {
			BlockListHelper.addToWhiteList(CodeList.this, cursor.getString(2), cursor
					.getString(1), cursor.getInt(3), cursor.getInt(4));
			getContentResolver().delete(
					ContentUris.withAppendedId(uri, info.id), null, null);
			Toast.makeText(CodeList.this, R.string.context_addto_wl_success,
					Toast.LENGTH_LONG).show();
			return true;

		}
		// This is the reverse move for whitelist entries, with the extra 0 argument passed to
		// addToBlackList as shown.
		case 14: {
			BlockListHelper.addToBlackList(CodeList.this, cursor.getString(2), cursor
					.getString(1), cursor.getInt(3),
					0, cursor.getInt(4));
			getContentResolver().delete(
					ContentUris.withAppendedId(uri, info.id), null, null);
			Toast.makeText(CodeList.this, R.string.context_addto_bl_success,
					Toast.LENGTH_LONG).show();
			return true;
		}
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to false, so without it the screen shows the blacklist.
		whitelistMode = getIntent().getBooleanExtra("white", false);
		if (whitelistMode)
			setTitle(R.string.whitelist_tab_title_tel);
		else
			setTitle(R.string.blacklist_tab_title_tel);
		setContentView(R.layout.list_empty);

		TextView emView = (TextView) findViewById(android.R.id.empty);
		// 根据黑名单或者白名单不同区分
		if (whitelistMode) {
			uri = WhiteListUri.CONTENT_URI;
			emView.setText(R.string.whitelist_tel_empty_hint);
		} else {
			uri = BlackListUri.CONTENT_URI;
			emView.setText(R.string.blacklist_tel_empty_hint);
		}
		// 根据黑白名单选择投影，获取一个新的cursor
		Cursor c = null;
		if (whitelistMode) {
			c = getContentResolver().query(uri, columns, null, null, null);
		} else {
			c = getContentResolver().query(uri, fullColumns, null, null, null);
		}

		adapter = new CodeCursorAdapter(this, this, R.layout.codelist_item, c);
		// startManagingCursor ties the cursor to the activity lifecycle, so the activity
		// deactivates and requeries it as it stops and restarts.
		startManagingCursor(c);
		setListAdapter(adapter);
		getListView().setOnCreateContextMenuListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Cursor cursor = adapter.getCursor();
		if (cursor == null) {
			return;
		}
		if (!cursor.moveToPosition(info.position)) {
			return;
		}
		String number = cursor.getString(2);
		String name = cursor.getString(1);
		// The header is "name(number)" when a name exists, such as "Home(12345)"; otherwise it is
		// just the number.
		if (name != null && name.length() > 0)
			menu.setHeaderTitle(name + "(" + number + ")");
		else
			menu.setHeaderTitle(number);
		menu.add(0, 9, 0, R.string.context_edit);
		menu.add(0, 7, 0, R.string.context_remove);
		menu.add(0, 10, 0, R.string.context_callback);
		menu.add(0, 11, 0, R.string.context_reply);
		menu.add(0, 13, 0, R.string.menu_add_to_contacts);
		// Only one move item is offered, toward the other list, and it matches case 12 or 14 in
		// onContextItemSelected.
		if (whitelistMode) {
			menu.add(0, 14, 0, R.string.context_addto_bl);
		} else {
			menu.add(0, 12, 0, R.string.context_moveto_wl);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		// Only id 1 builds a dialog; any other id returns null.
		switch (id) {
		case 1: {
			// 判断当前是清除白名单还是黑名单
			int stringId;
			if (whitelistMode) {
				stringId = R.string.clearall_confirm_text_wcode;
			} else {
				stringId = R.string.clearall_confirm_text_bcode;
			}
			d = new AlertDialog.Builder(CodeList.this)
					.setIcon(android.R.drawable.ic_menu_delete).setTitle(
							R.string.notify_title).setMessage(stringId)
					.setPositiveButton(android.R.string.ok,
							new ClearConfirmListener(CodeList.this))
					.setNegativeButton(android.R.string.cancel,
							new ClearCancelListener(CodeList.this)).create();
			break;
		}
		}
		return d;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		item = menu.add(0, 2, 0,
				getText(R.string.menu_add_from_contacts));
		item.setShortcut('1', 'c');
		item.setIcon(R.drawable.ic_menu_contact);

		item = menu.add(0, 3, 0,
				getText(R.string.menu_add_from_calllog));
		item.setShortcut('2', 'l');
		item.setIcon(R.drawable.ic_menu_show_list);

		item = menu.add(0, 4, 0,
				getText(R.string.menu_add_from_sms));
		item.setShortcut('3', 's');
		item.setIcon(R.drawable.ic_menu_mms);

		item = menu.add(0, 5, 0,
				getText(R.string.menu_add_manually));
		item.setShortcut('4', 'm');
		item.setIcon(android.R.drawable.ic_menu_add);

		item = menu.add(0, 8, 0,
				getText(R.string.menu_clearall));
		item.setShortcut('5', 'd');
		item.setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 8: {
			// 如果没有记录，只要执行toast提示就OK了
			if (adapter.getCount() == 0) {
				// 当前无任何号码集
				Toast.makeText(CodeList.this, R.string.no_data_to_clear,
						Toast.LENGTH_LONG).show();
				return true;
			}
			// 弹出提示对话框
			showDialog(1);
			return true;
		}
		// Every add screen receives "whitelist", so new entries go to the list shown here.
		case 3: {
			startActivity(new Intent().setClassName(this,
					RecentCalls.class.getName()).putExtra("whitelist",
					whitelistMode));
			return true;
		}
		case 2: {
			startActivity(new Intent().setClassName(this,
					ContactList.class.getName()).putExtra("whitelist",
					whitelistMode));
			return true;
		}
		case 4: {
			startActivity(new Intent().setClassName(this,
					ConversationList.class.getName()).putExtra("whitelist",
					whitelistMode));
			return true;
		}
		case 5: {
			startActivity(new Intent().setClassName(this,
					ManualItem.class.getName()).putExtra("whitelist",
					whitelistMode).putExtra("areacode",
					false));
			return true;
		}
		default:
			break;
		}
		return false;
	}
}
