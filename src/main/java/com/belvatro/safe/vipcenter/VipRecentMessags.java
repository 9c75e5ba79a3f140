/*
 * Builds a list of saved messages from two content URIs and drives its view. Saved MMS rows become
 * single entries of type "1", and SMS conversation rows become entries of type "0", each entry a
 * HashMap backing the adapter. startLoading shows a progress dialog and starts a separate thread,
 * and content observers on both URIs watch for changes. The static accessors at the bottom give
 * the handler, observer, listeners and loader thread access to private state. A visible bottom bar
 * means edit mode, where clicks toggle each row's "check" key and keep checkedCount and the button
 * labels in step; outside it, a click clears the unread count and then offers restore/delete for
 * type "1" or opens the thread screen for type "0".
 */
package com.belvatro.safe.vipcenter;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ForegroundTracker;
import unnamed.MmsUris;
import unnamed.SmsThreadUris;
import unnamed.SmsUris;
import unnamed.ContactResolver;
import unnamed.MessageInserter;
import unnamed.ActivityHelper;
import unnamed.AlertDialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ContactResolverImpl;
import unnamed.RecentMessagesHandler;
import unnamed.CancelClickListener;
import unnamed.MessageObserver;
import unnamed.DataLoadThread;
import unnamed.TitleSelectAllListener;
import unnamed.TitleDeleteListener;
import unnamed.TitleBackListener;
import unnamed.SelectAllButtonListener;
import unnamed.DeleteButtonListener;
import unnamed.ItemActionListener;
import unnamed.MessageListAdapter;
import unnamed.NotificationController;
import unnamed.SettingsHelper;
import unnamed.ConfigFlags;

public class VipRecentMessags extends ListActivity {	
    /**
     * loadConversations reads these by index 0 to 5, so the order must stay: id, number, date,
     * message count, unread count, snippet.
     */
    static final String[] conversationProjection = new String[] {
            "_id", 
            "number",
            "date",
            "message_count",
            "new_count",
            "snippet",
    };

    public static boolean isVisible =false;
    public static boolean isForeground = false;
    
	/**
	 * Refreshed by onKeyDown, onListItemClick and restoreItem but not assigned in this class; it
	 * is public so it can be set from outside.
	 */
	public  MessageListAdapter adapter = null;
	/**
	 * Raw list of HashMaps, one per row, with keys id, type, number, date, count, new, snippet and
	 * check; positions are the adapter's positions, saved MMS rows first, then SMS conversations.
	 */
	public ArrayList conversations;

	
	/**
	 * Set by loadConversations to SmsUris.CONTENT_URI, or to null in restricted mode;
	 * openConversation appends a thread id to it.
	 */
	private Uri uri;
	private Button selectAllButton, deleteButton;

	ContentObserver contentObserver;

	/**
	 * Number of rows whose check flag is true; setItemChecked changes it by one and setAllChecked
	 * sets it outright, and the delete button label shows it.
	 */
	private int checkedCount = 0;
	private Handler mHandler = new RecentMessagesHandler(this);
	/**
	 * Checked in onResume together with loaded to decide whether another load is started.
	 */
	public boolean needsReload = false;

	private ContactResolver contactResolver;
	private LoadingDialog progressDialog;
	private boolean loading = false;
	private boolean loaded = false;
	  private LayoutInflater inflater;
	private View bottomBar;
	private MyTitleView titleView;
    /**
     * Read by index in loadConversations: id, phone number, date, read flag.
     */
    static final String[] JP_MESSAGE_PROJ = new String[] {
        "_id", "phone_number", "date", "read"
    };





	/**
	 * Sets loading before starting the thread, so the flag is already true when the thread runs;
	 * each call replaces progressDialog with a new dialog.
	 */
	private void startLoading() {
		loading = true;
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.mainactivity_dialog_loading));
		progressDialog.show();	
		new DataLoadThread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		ActivityHelper.register(this);
		// Applied before setContentView so the inflated layout picks up the translucent,
		// title-less theme.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.vipconversationlist);	
		inflater = (LayoutInflater) getLayoutInflater();
		// Must run before startLoading, because loadConversations may call titleView in restricted
		// mode, and before any key or resume handling that reads bottomBar.
		initViews();
		 TextView emptyView = (TextView) findViewById(android.R.id.empty);
	        emptyView.setText(R.string.vip_empty);
	        
		
		setDefaultKeyMode(DEFAULT_KEYS_DIALER);

		contactResolver = new ContactResolverImpl(this);
		startLoading();

		// Registered with notifyForDescendants true on both URIs, so changes to single rows under
		// either URI also reach this observer.
		contentObserver = new MessageObserver(this, new Handler());
		getContentResolver().registerContentObserver(SmsUris.CONTENT_URI, true, contentObserver);
		getContentResolver().registerContentObserver(MmsUris.CONTENT_URI, true, contentObserver);
		
		// Set context menu for long-press
		ListView lv = getListView();
		lv.setOnCreateContextMenuListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unregister call removes the observer from both URIs it was registered on in
		// onCreate.
		getContentResolver().unregisterContentObserver(contentObserver);
		ActivityHelper.unregister(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode leaves edit mode instead of finishing; with an empty list the bar
		// stays visible, yet the adapter is refreshed and the key is still consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && bottomBar.getVisibility()== View.VISIBLE) {
			if (conversations.size() > 0)  {
				bottomBar.setVisibility(View.GONE);
				titleView.setButtonsVisibility(View.VISIBLE);
				titleView.setHeaderVisibility(View.VISIBLE);
				broadcastVisibility(true);
				// Clears every row's check and resets checkedCount to 0 before the button labels
				// are reset.
				setAllChecked(false);
				selectAllButton.setText(R.string.conversationlist_selectall);
				deleteButton.setText(R.string.delete);
			}
			adapter.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Toggles the item's check in edit mode, otherwise opens the selected conversation.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if(bottomBar.getVisibility()== View.VISIBLE) {
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
			if(checkBox.isChecked()) {
				checkBox.setChecked(false);
				setItemChecked(position, false);
			} else {
				checkBox.setChecked(true);
				setItemChecked(position, true);
			}
			// With 3 rows, checking the third brings checkedCount to 3, equal to getCount, so the
			// button switches to the conversationlist_selectfree text; unchecking any row switches
			// it back.
			if(checkedCount == adapter.getCount()) {
				selectAllButton.setText(R.string.conversationlist_selectfree);
			} else {
				selectAllButton.setText(R.string.conversationlist_selectall);
			}
		} else {
			// The local "new" is zeroed first so the row redraws as read; then a saved MMS row
			// gets read=1 on MmsUris, an SMS conversation gets new_count=0 on SmsUris, each
			// addressed by appending the stored id.
			if((Integer)((HashMap)conversations.get(position)).get("new") > 0) {
				((HashMap)conversations.get(position)).put("new", 0);
				ContentValues cv = new ContentValues();
				Uri curl;
				if("1".equals(((HashMap)conversations.get(position)).get("type"))) {
					cv.put("read", 1);
					curl = MmsUris.CONTENT_URI;
				} else {
					cv.put("new_count", 0);
					curl = SmsUris.CONTENT_URI;
				}
				getContentResolver().update(ContentUris.withAppendedId(curl,
						(Long)((HashMap)conversations.get(position)).get("id")), cv, null, null);
			}
			adapter.notifyDataSetChanged();
			openConversation(position);
		}
	}
	
	/**
	 * Open the selected conversation.
	 */
	private void openConversation(int position) {
		if (conversations != null && conversations.size() > 0) {
			HashMap item = (HashMap)conversations.get(position);
			// Type "1" rows get a restore/delete chooser; ItemActionListener receives the position
			// and the row's map to act on.
			if ("1".equals(item.get("type"))) {
				String[] buttons = {getResources().getString(R.string.vip_restore),
						getResources().getString(R.string.delete)};
				AlertDialogBuilder ab = new AlertDialogBuilder(this);
				ab.setTitle(R.string.choose_operation);
				ab.setIcon(R.drawable.ic_title_ai);
				ab.setItems(buttons, new ItemActionListener(this, position, item));
				ab.setNegativeButton(android.R.string.cancel,
						new CancelClickListener(this));

				ab.show();
			}else{
				// Clears new_count on the conversation row and marks every message with this
				// thread_id as read before opening VipMsgThread with the thread id and address.
				ContentValues cv = new ContentValues();
				cv.put("new_count", 0);
				getContentResolver().update(
						ContentUris.withAppendedId(uri, (Long)item.get("id")), cv, null, null);
				ContentValues values = new ContentValues();
				values.put("read", 1);
				String where = "thread_id=" + (Long)item.get("id");
				getContentResolver().update(SmsThreadUris.CONTENT_URI, values, where, null);				
				Intent intent = new Intent(this, VipMsgThread.class);
				intent.putExtra("threadId", (Long)item.get("id"));
				String number = (String) item.get("number");
				intent.putExtra("address", number);
				String name = contactResolver.lookupName(number); 
				// The name extra is added only when the lookup returned something other than the
				// number itself.
				if (!name.equals(number)) intent.putExtra("name", name);
				startActivity(intent);	
			}

		}
	}
	
	private void initViews() {
		bottomBar = findViewById(R.id.buttonBar);
		titleView = new MyTitleView(this);
		titleView.setTitle(SettingsHelper.getVipTitle(this));
		// Title buttons are added with ids 1 and 2, for select-all and delete.
		titleView.addButton(1, R.drawable.ic_title_all, new TitleSelectAllListener(this));
		titleView.addButton(2, R.drawable.ic_title_delete, new TitleDeleteListener(this));
		titleView.setHeaderVisibility(View.VISIBLE);
		titleView.setOnBackListener(new TitleBackListener(this));
		// Hidden at start so the activity opens outside edit mode.
		bottomBar.setVisibility(View.GONE);

		selectAllButton = (Button)findViewById(R.id.selectAllButton);
		selectAllButton.setText(R.string.conversationlist_selectall);
		selectAllButton.setOnClickListener(new SelectAllButtonListener(this));
		deleteButton = (Button)findViewById(R.id.deleteButton);
		deleteButton.setText(R.string.delete);
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
	}

	private void updateTitleCount() {
		String countStr = conversations.size()+"";
		// Every "X" in the template is replaced by the row count; with 4 rows each "X" becomes
		// "4".
		String str = getString(R.string.app_vip_msgtx).replace("X",countStr);
		titleView.setSubtitle(str);
	}

	/**
	 * Reuses the existing list object when there is one, so every holder of the reference sees the
	 * rebuilt rows rather than a new list.
	 */
	private void loadConversations() {
		try {
			if (conversations == null) {
				conversations = new ArrayList();
			} else {
				conversations.clear();
			}
		}catch(Exception e){

		}

		
	
		// Saved MMS entries, listed with type "1"
		if (!ConfigFlags.restrictedMode) {
			
			Cursor c = getContentResolver().query(
					MmsUris.CONTENT_URI, 
					JP_MESSAGE_PROJ, 
					null, 
					null, 
					null);
			if (c != null) {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						HashMap map = new HashMap();
						map.put("id", c.getLong(0));
						map.put("type", "1");
						map.put("number", c.getString(1));
						map.put("date", c.getLong(2));
						// Each saved MMS row is one message, so its count is fixed at 1.
						map.put("count", 1);
						int read = 0;
						// Read column "1" gives new 0; any other value, including null, gives new
						// 1, so the row shows as unread.
						if ("1".equals(c.getString(3))) {
							 read = 0;
						} else {
							 read = 1;
						}
						map.put("new", read);
						map.put("check", false);
						map.put("snippet", getResources().getString(R.string.old_jpdata_tips));
						conversations.add(map);
					}
				}
				c.close();
			}
		}

		Cursor cursor;
		// Restricted mode hides the title buttons, nulls uri and queries with "_id<0" instead of
		// reading all conversations.
		if (ConfigFlags.restrictedMode) {
			titleView.setButtonsVisibility(View.GONE);
			uri = null;
			cursor = getContentResolver().query(SmsUris.CONTENT_URI,
					conversationProjection, "_id<0", null, null);
		} else {
			uri = SmsUris.CONTENT_URI;
			cursor = getContentResolver().query(uri,
					conversationProjection, null, null, null);
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					HashMap map = new HashMap();
					map.put("id", cursor.getLong(0));
					map.put("type", "0");
					map.put("number", cursor.getString(1));
					map.put("date", cursor.getLong(2));
					map.put("count", cursor.getInt(3));
					map.put("new", cursor.getInt(4));
					map.put("snippet", cursor.getString(5));
					map.put("check", false);
					conversations.add(map);
				}
			}
			cursor.close();
		}
	}
	
	/**
	 * Copies the saved MMS row's columns into a new message through MessageInserter, then removes
	 * the row from the list and deletes it from MmsUris only if an insert URI came back.
	 */
	private void restoreItem(int position) {
		HashMap item = (HashMap)conversations.get(position);
        long id = (Long) item.get("id");
       
      String mms_columns[] = new String[] {
              "date", 
              "ct_l", 
              "m_cls",
              "tr_id",
              "v",
              "m_type",
              "exp",
              "m_size",
              "sub",
      };        
              

      // For id 42 the condition reads "_id = 42".
      StringBuilder condition = new StringBuilder();
      condition.append("_id");
      condition.append(" = ");
      condition.append(id);
 
      Cursor cur = getContentResolver().query(MmsUris.CONTENT_URI, 
                                              mms_columns, 
                                              condition.toString(), 
                                              null, 
                                              null);
      Uri insertUri = null;
      if (cur != null) {
          while (cur.moveToNext()) {
              ContentValues cv = new ContentValues();
             
            // Values go in the same order as mms_columns: date as long; v, m_type, exp and m_size
            // as int; the rest as strings. read is forced to 1.
            cv.put("date", cur.getLong(0));
              cv.put("ct_l", cur.getString(1));
              cv.put("m_cls", cur.getString(2));
              cv.put("tr_id", cur.getString(3));
              cv.put("v", cur.getInt(4));
              cv.put("m_type", cur.getInt(5));
              cv.put("exp", cur.getInt(6));  
              cv.put("read", 1);
              cv.put("m_size", cur.getInt(7));
              cv.put("sub", cur.getString(8));
              // If the query returns several rows, each insert overwrites insertUri, and only the
              // last result decides success.
              insertUri = MessageInserter.insert(this, (String)item.get("number"), cv);
          }        
          cur.close();
      }
      if (insertUri != null) {
          Toast.makeText(this, R.string.restorecomplete, Toast.LENGTH_LONG).show();
          // The row leaves the list and the adapter is refreshed before the provider delete, so
          // the view updates even while the delete is pending.
          conversations.remove(position);
          adapter.notifyDataSetChanged();
          getContentResolver().delete(ContentUris.withAppendedId(MmsUris.CONTENT_URI, id),null,null);
      } else {
          // On failure both the list entry and the saved row are left untouched.
          Toast.makeText(this, R.string.restorefailed, Toast.LENGTH_LONG).show();
      }
	}

	/**
	 * Changes checkedCount by one in the given direction without looking at the row's previous
	 * flag, so callers pass the toggled value; with 2 checked, the label becomes the delete text
	 * followed by "(2)".
	 */
	private void setItemChecked(int position, boolean checked) {
		if (conversations.size() > 0) {
			HashMap map = (HashMap)conversations.get(position);
			map.put("check", checked);
		}
		if (checked) checkedCount++;
		else checkedCount--;
		if (checkedCount == 0) {
			deleteButton.setText(getText(R.string.delete));
		} else {
			deleteButton.setText(getText(R.string.delete)+"("+checkedCount+")");
		}
	}

	/**
	 * Returns on the first checked row and false for an empty list; the Boolean cast relies on
	 * every row having "check", which both loaders set.
	 */
	private boolean hasCheckedItems() {
		for (int i = 0; i < conversations.size(); i++) {
			HashMap map = (HashMap)conversations.get(i);
			if ((Boolean)map.get("check")) {
				return true;
			} 
		}
		return false;
	}

	/**
	 * Sets checkedCount straight to the list size or 0 instead of counting, then updates the label
	 * the same way setItemChecked does.
	 */
	private void setAllChecked(boolean checked) {
		for (int i = 0; i < conversations.size(); i++) {
			HashMap map = (HashMap)conversations.get(i);
			map.put("check", checked);
		}
		if (checked) {
			checkedCount = conversations.size();
		} else {
			checkedCount = 0;
		}
		if (checkedCount == 0) {
			deleteButton.setText(getText(R.string.delete));
		} else {
			deleteButton.setText(getText(R.string.delete)+"("+checkedCount+")");
		}
	}
	
	/**
	 * Shows nothing for a null or empty list; delAll picks the confirmation text, and cancel has
	 * no listener so it only dismisses.
	 */
	private void showDeleteConfirm(DialogInterface.OnClickListener okl, boolean delAll) {
		if (conversations != null && conversations.size() > 0) {
			AlertDialogBuilder ab = new AlertDialogBuilder(this);
			ab.setTitle(R.string.confirm_dialog_title);
			ab.setIcon(android.R.drawable.ic_dialog_alert);
			ab.setStyle(3);
			ab.setCancelable(true);
			ab.setPositiveButton(R.string.delete_short, okl);
			ab.setNegativeButton(R.string.cancel, null);
			ab.setMessage(delAll ? R.string.confirm_delete_manyall : R.string.confirm_delete_manychecked);
			ab.show();
		}
	}

	/**
	 * Sends an action broadcast with an isVisible extra, called with true when edit mode ends.
	 */
	private void broadcastVisibility(boolean visible) {
		Intent intent = new Intent("com.belvatro.safe.vipcenter.change");
		intent.putExtra("isVisible", visible);
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		// Foreground state is cleared before super.onPause and set before super.onResume.
		ForegroundTracker.setForeground(this, null, false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ForegroundTracker.setForeground(this, null, true);
		super.onResume();

		// Outside edit mode, updates notifications, clears the new-message flag and reloads only
		// if needsReload is set and loaded is still false; the bar is forced to GONE in case it
		// was INVISIBLE.
		if (bottomBar.getVisibility() != View.VISIBLE) {
			NotificationController.update(this, false, true);
			SettingsHelper.setNewMessageFlag(this, Boolean.valueOf(false));
			bottomBar.setVisibility(View.GONE);
			if (needsReload && !loaded) startLoading();
		}
	}

	// Accessors used by the listeners, handler, observer and loader thread

	public static LoadingDialog getProgressDialog(VipRecentMessags activity) {
		// Static accessors let outside classes reach private fields and methods; each takes the
		// activity instance explicitly.
		return activity.progressDialog;
	}

	/**
	 * Stores the dialog and returns it, so callers can assign and use it in one expression.
	 */
	public static LoadingDialog setProgressDialog(VipRecentMessags activity, LoadingDialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static void doRestoreItem(VipRecentMessags activity, int position) {
		activity.restoreItem(position);
	}

	public static void doShowDeleteConfirm(VipRecentMessags activity, DialogInterface.OnClickListener okl, boolean delAll) {
		activity.showDeleteConfirm(okl, delAll);
	}

	/**
	 * Returns the value just stored, matching setProgressDialog and setLoading.
	 */
	public static boolean setLoaded(VipRecentMessags activity, boolean loaded) {
		activity.loaded = loaded;
		return loaded;
	}

	public static View getBottomBar(VipRecentMessags activity) {
		return activity.bottomBar;
	}

	public static void doSetAllChecked(VipRecentMessags activity, boolean checked) {
		activity.setAllChecked(checked);
	}

	public static void doStartLoading(VipRecentMessags activity) {
		activity.startLoading();
	}

	public static void doBroadcastVisibility(VipRecentMessags activity, boolean visible) {
		activity.broadcastVisibility(visible);
	}

	public static MyTitleView getTitleView(VipRecentMessags activity) {
		return activity.titleView;
	}

	public static boolean setLoading(VipRecentMessags activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static void doUpdateTitleCount(VipRecentMessags activity) {
		activity.updateTitleCount();
	}

	public static Button getSelectAllButton(VipRecentMessags activity) {
		return activity.selectAllButton;
	}

	public static Button getDeleteButton(VipRecentMessags activity) {
		return activity.deleteButton;
	}

	public static void doLoadConversations(VipRecentMessags activity) {
		activity.loadConversations();
	}

	/**
	 * Exposes the handler created at construction, which other classes use to post back to this
	 * activity.
	 */
	public static Handler getHandler(VipRecentMessags activity) {
		return activity.mHandler;
	}

	public static boolean doHasCheckedItems(VipRecentMessags activity) {
		return activity.hasCheckedItems();
	}

	public static boolean isLoaded(VipRecentMessags activity) {
		return activity.loaded;
	}

	public static boolean isLoading(VipRecentMessags activity) {
		return activity.loading;
	}

	public static LayoutInflater getInflater(VipRecentMessags activity) {
		return activity.inflater;
	}

	public static ContactResolver getContactResolver(VipRecentMessags activity) {
		return activity.contactResolver;
	}
}
