/*
 * Lists keyword rows from BlacklistProvider's content URI, highest _id first, and lets the user
 * manage them. The activity manages the cursor and binds it to the built-in single-line list row.
 * A long press opens a context menu whose remove item deletes that row by id. The options menu
 * opens the add-keyword dialog, which passes its text field to KeywordOkListener, or, when the
 * list is not empty, the clear-all confirmation.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppDialogBuilder;
import unnamed.BlacklistProvider;
import unnamed.ClearCancelListener;
import unnamed.ClearOkListener;
import unnamed.KeywordCancelListener;
import unnamed.KeywordOkListener;

public class WordList extends ListActivity {
	SimpleCursorAdapter wordAdapter;
	/**
	 * Options item 2 opens this dialog id 1 while options item 4 opens dialog id 2, so menu ids
	 * and dialog ids are separate numberings.
	 */
	private final int defaultDialogId = 1;
	
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			// Menu info of another type means the item did not come from this list, and false is
			// returned.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		boolean isDeleted = false;
		switch (item.getItemId()) {
		case 3: // 删除关键词
			// With a cursor-backed adapter info.id is the row's _id, so the URI addresses that
			// single row; only item 3 returns true.
			getContentResolver().delete(ContentUris.withAppendedId(BlacklistProvider.contentUri,
					info.id), null, null);
			isDeleted = true;
			break;
		}
		return isDeleted;
	}
	
	protected void onCreate(Bundle bundle) {		
		super.onCreate(bundle);
	    setTitle(R.string.blacklist_tab_title_sms);		
		setContentView(R.layout.list_empty);
		((TextView)findViewById(android.R.id.empty)).setText(R.string.blacklist_keyword_empty_hint);
		
		// Selects only _id, which the cursor adapter requires, and word, the one column shown.
		Cursor allBlacklists = getContentResolver().query(			
				BlacklistProvider.contentUri, new String[] { "_id",
						"word" }, null, null,
				"_id DESC");
		wordAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_1, allBlacklists,
				new String[] { "word" },
				new int[] { android.R.id.text1 });
	
		// The activity now deactivates and requeries this cursor along with its own lifecycle.
		startManagingCursor(allBlacklists);
		setListAdapter(wordAdapter);
		
		// Makes this activity build the context menu on a long press of a row.
		getListView().setOnCreateContextMenuListener(this);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 3 matches the case handled in onContextItemSelected.
		menu.add(0, 3, 0, R.string.context_remove);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		AppDialogBuilder builder;
		switch (id) {		
		case defaultDialogId:
			View customView = LayoutInflater.from(this).inflate(R.layout.dlg_sms_keyword,null);
			EditText keywordText = (EditText) customView.findViewById(R.id.sms_keyword);
				
			builder = new AppDialogBuilder(this);
			dlg = builder
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.sms_keyword_dlg_title)
					.setView(customView)
					.setPositiveButton(R.string.ok,new KeywordOkListener(this, keywordText))
					.setNegativeButton(R.string.cancel,new KeywordCancelListener(this)).create();
			break;
		case 2: // 清空确认对话框
			builder = new AppDialogBuilder(this);
			dlg = builder
					.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.clearall_confirm_text_word)
					.setPositiveButton(android.R.string.ok, new ClearOkListener(this))
					.setNegativeButton(android.R.string.cancel,new ClearCancelListener(this)).create();
			break;
		}
		return dlg;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 0, getText(R.string.menu_add_manually)).setIcon(
				android.R.drawable.ic_menu_add);
		menu.add(0, 4, 0, getText(R.string.menu_clearall)).setIcon(
				android.R.drawable.ic_menu_delete);	
		return true;
	}

	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The super result is ignored; true is returned for items 2 and 4 and false for any other
		// item.
		super.onOptionsItemSelected(item);
		boolean isSelected = true;
		switch (item.getItemId()) {
		case 2: // 手动添加
			showDialog(defaultDialogId);	
			break;
		case 4: // 全部清空
			// With no rows a toast is shown and the confirmation dialog is not opened.
			if(wordAdapter.getCount()==0){
				Toast.makeText(this, R.string.no_data_to_clear, Toast.LENGTH_LONG).show();
				break;		
			}
			showDialog(2);				
			break;
		default:
			isSelected=false;
			break;
		}
		return isSelected;
	}
}
