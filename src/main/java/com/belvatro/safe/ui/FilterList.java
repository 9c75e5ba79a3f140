/*
 * Shows the filter lists on three tabs: blocked entries (tab 0), allowed entries (tab 1) and SMS
 * keywords (tab 2). Each tab is built from content-provider queries into an ArrayList of
 * String-valued HashMaps, stored in listCache under the tab index as a string. onResume runs the
 * loading on InitialLoadThread or ReloadThread behind a non-cancelable progress dialog. Single-row
 * actions go through performAction on the row at mSelectedPosition. Batch delete uses each row's
 * "check" flag, a confirmation dialog and startDelete, and loadState allows one delete at a time.
 * The static accessors give helper listeners, threads and the adapter access to private state, and
 * list redraws are requested by posting MENU_REFRESH_LIST to handler.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LoadingDialog;
import unnamed.BlockCallUris;
import unnamed.BlockSmsUris;
import unnamed.BlacklistProvider;
import unnamed.WhiteCallUris;
import unnamed.WhiteSmsUris;
import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.TitleBackListener1;
import unnamed.FilterListHandler;
import unnamed.DeleteThread;
import unnamed.AddModeCancelListener;
import unnamed.AddModeItemListener;
import unnamed.EditModeCancelListener;
import unnamed.EditModeItemListener;
import unnamed.SmsTypeCancelListener;
import unnamed.SmsTypeItemListener;
import unnamed.AddKeywordCancelListener;
import unnamed.AddKeywordOkListener;
import unnamed.TitleBatchDelListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.EditKeywordCancelListener;
import unnamed.EditKeywordOkListener;
import unnamed.TitleAddListener;
import unnamed.FilterItemClickListener;
import unnamed.FirstSortClickListener;
import unnamed.SecondSortClickListener;
import unnamed.ThirdSortClickListener;
import unnamed.InitialLoadThread;
import unnamed.ReloadThread;
import unnamed.FilterItemAdapter;

/**
 * Blacklist and whitelist displayer.
 * 
 */
public class FilterList extends Activity implements View.OnClickListener {

    /**
     * Projection for the allowed-SMS provider. Loaders read these columns by position, so the
     * order matters: 0 id, 1 name, 2 number, 3 block type, 4 match.
     */
    static final String[] whitelistColumns = new String[] {
            "_id",
            "name",
            "phone_number",
            "block_type",
            "match"
            };

    /**
     * Same layout as whitelistColumns plus "del" at index 5, which loadBlacklist reads with
     * getInt(5) for blocked-SMS rows.
     */
    static final String[] smsColumns = new String[] {
            "_id",
            "name",
            "phone_number",
            "block_type",
            "match",
            "del"
            };

    /**
     * Projection for both call providers. Index 2 is area_code, and loaders store it under the
     * "number" key.
     */
    static final String[] areaColumns = new String[] {
            "_id",
            "name",
            "area_code",
            "block_type"
            };

    /**
     * Managed dialog ids passed to showDialog; onCreateDialog builds each one and onPrepareDialog
     * retitles some of them.
     */
    private static final int ADD_MODE_DIALOG = 1400;
    private static final int ADD_KEYWORD_DIALOG = 1500;
    private static final int DELETE_ALL_DIALOG = 1600;

    private static final int SMS_EDIT_MODE_DIALOG = 1700;
    private static final int SMS_TYPE_DIALOG = 1900;

    /**
     * Message code that asks handler to redraw the list after rows or check flags change.
     */
    private static final int MENU_REFRESH_LIST = 1000;

    MyTitleView titleView;

    // The delete state:
    // - 0: idle, a delete may be started
    // - 1: a delete is running
    private int loadState = 0;

    /**
     * Index into the current tab's cached list of the row being acted on; it is -1 until a
     * listener sets it. performAction, onPrepareDialog and showEditKeywordDialog all read the row
     * at this index.
     */
    private int mSelectedPosition = -1;
  //黑名单取出的HashMap集合： 0
  //白名单取出的HashMap集合： 1
  //关键字取出的HashMap集合： 2
    ArrayList blacklistItems;
    ArrayList whitelistItems;
    ArrayList keywordItems;

    private ListView listView;

    public LoadingDialog progressDialog;

    public LinearLayout deleteTab;
    private Button deleteButton;
    private Button selectButton;
    private Button cancelButton;
    private Button firstSortButton;
    private Button secondSortButton;
    private Button thirdSortButton;

    private int currentTab = 0;
    private boolean firstLoad = true;

    public boolean needReload = false;

    private FilterItemAdapter pendingSelection = null;

    private TextView emptyView;

    /**
     * Holds the keys "0", "1" and "2", each mapped to that tab's row list; every reader builds its
     * key as "" + currentTab.
     */
    private HashMap listCache;

    private LayoutInflater inflater;

    /**
     * clearChecks, performAction and onClick post MENU_REFRESH_LIST to this handler instead of
     * redrawing directly.
     */
    public Handler handler = new FilterListHandler(this);

    /**
     * When true, the next press of the select button checks every row; when false, it unchecks
     * them. startDelete resets it to true.
     */
    private boolean allChecked = true;

    /**
     * Each setter below returns the value it stores, so a caller can assign and use the value in
     * one expression.
     */
    public static int getCurrentTab(FilterList list) {
        return list.currentTab;
    }

    public static int setSelectedPosition(FilterList list, int position) {
        list.mSelectedPosition = position;
        return position;
    }

    public static FilterItemAdapter setPendingSelection(FilterList list, FilterItemAdapter adapter) {
        list.pendingSelection = adapter;
        return adapter;
    }

    public static boolean setAllChecked(FilterList list, boolean checked) {
        list.allChecked = checked;
        return checked;
    }

    public static int setCurrentTab(FilterList list, int tab) {
        list.currentTab = tab;
        return tab;
    }

    public static HashMap getListCache(FilterList list) {
        return list.listCache;
    }

    public static Button getSelectButton(FilterList list) {
        return list.selectButton;
    }

    public static void reloadTab(FilterList list, int index) {
        list.loadTab(index);
    }

    public static int setLoadState(FilterList list, int state) {
        list.loadState = state;
        return state;
    }

    public static FilterItemAdapter getPendingSelection(FilterList list) {
        return list.pendingSelection;
    }

    public static TextView getEmptyView(FilterList list) {
        return list.emptyView;
    }

    public static Button getFirstSortButton(FilterList list) {
        return list.firstSortButton;
    }

    public static Button getSecondSortButton(FilterList list) {
        return list.secondSortButton;
    }

    public static Button getThirdSortButton(FilterList list) {
        return list.thirdSortButton;
    }

    public static int getLoadState(FilterList list) {
        return list.loadState;
    }

    public static LayoutInflater getInflater(FilterList list) {
        return list.inflater;
    }

    public static ListView getListView(FilterList list) {
        return list.listView;
    }

    public static void requestDelete(FilterList list) {
        list.startDelete();
    }

    public static int getSelectedPosition(FilterList list) {
        return list.mSelectedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is created. The
        // no-title feature is requested before setContentView, which the framework requires.
        this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_list);
        firstLoad = true;

        emptyView = (TextView) findViewById(R.id.filter_empty);
        // The empty-list label stays hidden until the helper code decides a tab has no rows.
        emptyView.setVisibility(View.GONE);

        deleteTab = (LinearLayout) findViewById(R.id.filter_delete_tab);
        inflater = getLayoutInflater();
        titleView = (MyTitleView) findViewById(R.id.common_title_id);
        titleView.setLeftClickListener(new TitleBackListener1(this));
		titleView.setRightBackground(R.drawable.batch_delete);
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightClickListener(new TitleBatchDelListener(this));
		titleView.setCenterBackground(R.drawable.add_contact_two);
		titleView.setCenterVisibility(View.VISIBLE);
		titleView.setCenterClickListener(new TitleAddListener(this));

        listView = (ListView) findViewById(R.id.filter_list);

        deleteButton = (Button) findViewById(R.id.menu_delete);
        selectButton = (Button) findViewById(R.id.menu_select);
        cancelButton = (Button) findViewById(R.id.menu_cancel);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        listView.setOnItemClickListener(new FilterItemClickListener(this));

        firstSortButton = (Button) findViewById(R.id.sortbtn0);
        firstSortButton.setOnClickListener(new FirstSortClickListener(this));

        secondSortButton = (Button) findViewById(R.id.sortbtn1);
        secondSortButton.setOnClickListener(new SecondSortClickListener(this));

        thirdSortButton = (Button) findViewById(R.id.sortbtn2);
        thirdSortButton.setOnClickListener(new ThirdSortClickListener(this));

        // Starts with an empty cache; the loaders fill one entry per tab.
        listCache = null;
        listCache = new HashMap();
   }

    @Override
    protected void onResume() {
        super.onResume();

        // A new dialog is built on every resume. It is not cancelable, so the user cannot dismiss
        // it while a load thread runs.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setLoadingText(
                getResources().getString(R.string.adding_data));

        // firstLoad triggers the initial load once per activity instance. needReload is set by
        // performAction after it opens the edit screen, so returning here reloads the data.
        if (firstLoad) {
            firstLoad = false;
            progressDialog.show();

            Thread thread = new InitialLoadThread(this);
            thread.start();
        }

        if (needReload) {
            needReload = false;
            progressDialog.show();

            Thread thread = new ReloadThread(this);
            thread.start();
        }

    }

    /**
     * Maps a tab index to its loader; any index other than 0, 1 or 2 does nothing.
     */
    private void loadTab(int index) {
        if (index == 0) {
            loadBlacklist();
        } else if (index == 1) {
            loadWhitelist();
        } else if (index == 2) {
            loadKeywords();
        }
    }

    /**
     * Merges blocked-SMS rows (type "0") with blocked call or area-code rows (type "1") into one
     * list for tab 0. Integer columns are stored as Strings, and every row starts unchecked.
     */
    private void loadBlacklist() {
        try {
            listCache.remove(0);
        } catch (Exception e) {
        }

        blacklistItems = new ArrayList();

        Cursor cursor = getContentResolver().query(BlockSmsUris.CONTENT_URI, smsColumns,
                null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap item = new HashMap();

                item.put("id", "" + cursor.getLong(0));
                item.put("name", cursor.getString(1));
                item.put("number", cursor.getString(2));
                item.put("model", "" + cursor.getInt(3));
                item.put("match", "" + cursor.getInt(4));
                item.put("del", "" + cursor.getInt(5));

                item.put("check", "0");
                item.put("type", "0");

                // A row is dropped only when both its name and number are null; a row with just
                // one of them is still shown.
                if (cursor.getString(1) == null && cursor.getString(2) == null) {

                } else {
                    blacklistItems.add(item);
                }
            }
            cursor.close();
        }

        cursor = getContentResolver().query(BlockCallUris.CONTENT_URI,
                areaColumns, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap item = new HashMap();

                item.put("id", "" + cursor.getLong(0));
                item.put("name", cursor.getString(1));
                // For call rows, column 2 is area_code, so "number" holds the area code here.
                item.put("number", cursor.getString(2));
                item.put("model", "" + cursor.getInt(3));

                item.put("check", "0");
                item.put("type", "1");

                if (cursor.getString(1) == null && cursor.getString(2) == null) {

                } else {
                    blacklistItems.add(item);
                }
            }
            cursor.close();
        }

        // Puts a new list object under "0"; any code still holding the previous list keeps the old
        // rows.
        listCache.put("0", blacklistItems);
    }

    /**
     * Builds tab 1 the same way as loadBlacklist, from allowed-SMS rows (type "2") and allowed
     * call or area-code rows (type "3"), skipping rows whose name and number are both null.
     */
    public void loadWhitelist() {
        try {
            listCache.remove(1);
        } catch (Exception e) {
        }

        Cursor cursor = getContentResolver().query(WhiteSmsUris.CONTENT_URI,
                whitelistColumns, null, null, null);

        whitelistItems = new ArrayList();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap item = new HashMap();

                item.put("id", "" + cursor.getLong(0));
                item.put("name", cursor.getString(1));
                item.put("number", cursor.getString(2));
                item.put("model", "" + cursor.getInt(3));
                item.put("match", "" + cursor.getInt(4));

                item.put("check", "0");
                item.put("type", "2");

                if (cursor.getString(1) == null && cursor.getString(2) == null) {

                } else {
                    whitelistItems.add(item);
                }
            }
            cursor.close();
        }

        cursor = getContentResolver().query(WhiteCallUris.CONTENT_URI,
                areaColumns, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap item = new HashMap();

                item.put("id", "" + cursor.getLong(0));
                item.put("name", cursor.getString(1));
                item.put("number", cursor.getString(2));
                item.put("model", "" + cursor.getInt(3));

                item.put("check", "0");
                item.put("type", "3");

                if (cursor.getString(1) == null && cursor.getString(2) == null) {

                } else {
                    whitelistItems.add(item);
                }
            }
            cursor.close();
        }

        listCache.put("1", whitelistItems);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AppDialog dialog = null;

        switch (id) {
        case ADD_MODE_DIALOG:
                String[] names  = getResources().
                    getStringArray(R.array.filter_list_entries);

                dialog = new AppDialogBuilder(FilterList.this)
                        .setTitle(R.string.add_whitelist_view_title)
                        .setItems(names,
                                new AddModeItemListener(this))
                        .setNegativeButton(android.R.string.cancel,
                                new AddModeCancelListener(this))
                        .create();
            break;
        case ADD_KEYWORD_DIALOG:
            View view = LayoutInflater.from(this).
                    inflate(R.layout.dlg_sms_keyword, null);
            // The same EditText is passed to both button listeners so each can read or clear what
            // was typed.
            final EditText keywordEdit = (EditText)view.
                    findViewById(R.id.sms_keyword);

            dialog = new AppDialogBuilder(FilterList.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.sms_keyword_dlg_title)
                    .setView(view)
                    .setPositiveButton(R.string.ok,
                            new AddKeywordOkListener(this, keywordEdit))
                    .setNegativeButton(R.string.cancel,
                            new AddKeywordCancelListener(this, keywordEdit))
                    .create();
            break;
        case DELETE_ALL_DIALOG:
            dialog = new AppDialogBuilder(FilterList.this)
                    .setTitle(R.string.notify_title)
                    .setMessage(R.string.clearall_confirm_text_chosed)
                    .setPositiveButton(android.R.string.ok,
                            new DeleteConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            new DeleteCancelListener(this))
                    .create();
            break;
        case SMS_EDIT_MODE_DIALOG:
            String[] lableText  = getResources().
                getStringArray(R.array.filter_child_f_entries);

            dialog = new AppDialogBuilder(FilterList.this)
                    .setTitle(R.string.context_edit)
                    .setItems(lableText,
                            new EditModeItemListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            new EditModeCancelListener(this))
                    .create();
            break;
        case SMS_TYPE_DIALOG:
            String[] titles = getResources().
                getStringArray(R.array.filter_child_t_entries);

            dialog = new AppDialogBuilder(FilterList.this)
                    .setTitle(R.string.blacklist_tab_title_sms)
                    .setItems(titles,
                            new SmsTypeItemListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            new SmsTypeCancelListener(this))
                    .create();
            break;
        default:
            break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
        case SMS_EDIT_MODE_DIALOG:
            // Titles the dialog with the "name" value of the selected row in the current tab's
            // list.
            dialog.setTitle(((String)((HashMap)((ArrayList)listCache.get("" + currentTab)).
                        get(mSelectedPosition)).get("name")).toString());
            break;
        case SMS_TYPE_DIALOG:
            dialog.setTitle(((String)((HashMap)((ArrayList)listCache.get("" + currentTab)).
                        get(mSelectedPosition)).get("name")).toString());
            break;
        case ADD_MODE_DIALOG:

            // Tab 0 gets the blacklist title; tabs 1 and 2 both get the whitelist title.
            if (currentTab == 0) {
                dialog.setTitle(
                        getResources().getString(R.string.add_blacklist_view_title));
            } else {
                dialog.setTitle(
                        getResources().getString(R.string.add_whitelist_view_title));
            }

            break;
        default:
            break;
        }
    }

   /**
    * Sets every "1" check flag on the current tab back to "0", then requests a redraw. It does not
    * touch allChecked or the select button text.
    */
   private void clearChecks() {
       ArrayList itemsList = (ArrayList)listCache.get("" + currentTab);

       for (HashMap item : (ArrayList<HashMap>) itemsList) {
           if (item.get("check") != null && ((String)item.
                   get("check")).equals("1")) {
               item.put("check", "0");
           }
       }

       handler.sendEmptyMessage(MENU_REFRESH_LIST);
   }

    /**
     * Returns true at the first row flagged "1". An empty list, or one with no checked rows,
     * returns false.
     */
    private boolean hasCheckedItems() {
        ArrayList itemsList = (ArrayList)listCache.get("" + currentTab);

        for (HashMap item : (ArrayList<HashMap>) itemsList) {
            if (item.get("check") != null && ((String)item.
                    get("check")).equals("1")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Acts on the selected row: 0 opens the edit screen, 1 deletes, 2 dials, 3 composes an SMS, 4
     * opens a new-contact form. The row's "type" picks the provider: "0" blocked SMS, "1" blocked
     * call, "2" allowed SMS, "3" allowed call, "4" keywords. Types 1 and 3 mark an area-code row.
     * Any exception is swallowed, and the method returns true in every case.
     */
    public boolean performAction(int action) {
        try {
            HashMap map = ((HashMap)((ArrayList)listCache.get("" + currentTab)).
                    get(mSelectedPosition));

            Uri deleteUri = null;
            boolean areaCode = false;

            if (((String)map.get("type")).equals("0")) {
                deleteUri = BlockSmsUris.CONTENT_URI;
            } else if (((String)map.get("type")).equals("2")) {
                deleteUri = WhiteSmsUris.CONTENT_URI;
            } else if (((String)map.get("type")).equals("1")) {
                deleteUri = BlockCallUris.CONTENT_URI;
                areaCode = true;
            } else if (((String)map.get("type")).equals("3")) {
                deleteUri = WhiteCallUris.CONTENT_URI;
                areaCode = true;
            } else if (((String)map.get("type")).equals("4")) {
                deleteUri = BlacklistProvider.CONTENT_URI;
            }

            Intent intent;
            Uri uri;

            switch (action) {

            case 0: // edit

                intent = new Intent();
                intent.setClassName(this, EditItem.class.getName());
                // "whitelist" is true on tabs 1 and 2.
                intent.putExtra("whitelist", currentTab != 0);
                intent.putExtra("areacode", areaCode);
                intent.putExtra("name", (String)map.get("name"));
                intent.putExtra("number", (String)map.get("number"));
                intent.putExtra("mode", Integer.parseInt((String)map.get("model")));
                intent.putExtra("id", Long.parseLong((String)map.get("id")));

                // Only SMS rows (types "0" and "2") carry "match", and only type "0" carries
                // "del", so these extras are added only for those types. Del is sent as a boolean,
                // true when the stored value is "1".
                if (((String)map.get("type")).equals("0") ||
                        ((String)map.get("type")).equals("2")) {
                    intent.putExtra("match", Integer.parseInt((String)map.get("match")));
                }

                if (((String)map.get("type")).equals("0")) {
                    intent.putExtra("del", Integer.parseInt((String)map.get("del")) == 1);
                }

                startActivity(intent);
                // Makes onResume reload the lists when the edit screen returns.
                needReload = true;

                break;

            case 1: // delete

                // Deletes by appending the row id to the provider URI; for example, id "17"
                // targets .../17.
                getContentResolver().delete(ContentUris.
                        withAppendedId(deleteUri, Integer.parseInt((String)map.get("id"))),
                        null, null);

                ArrayList itemsList = (ArrayList)listCache.get("" + currentTab);
                // Removing the same map from the cached list updates the screen without a full
                // reload.
                itemsList.remove(map);

                handler.sendEmptyMessage(MENU_REFRESH_LIST);

                break;

            case 2: // call
                String number = (String)map.get("number");
                // A null or empty number opens no dialer.
                if (!TextUtils.isEmpty(number)) {
                    uri = Uri.fromParts("tel", number, null);

                    intent = new Intent(Intent.ACTION_DIAL, uri);

                    startActivity(intent);
                }

                break;

            case 3: // sms
                // The inner try keeps a failed SMS launch from reaching the outer handler; both
                // paths end the case.
                try {
                    uri = Uri.fromParts("sms", (String)map.get("number"), null);

                    if (uri != null) {
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    break;
                }
                break;

            case 4: // new contact
                    intent = new Intent();

                    intent.setAction(Intent.ACTION_INSERT);
                    // Opens the system insert-contact screen prefilled with the row's number and
                    // name.
                    intent.setData(Uri.parse("content://com.android.contacts/contacts"));
                    intent.putExtra(android.provider.Contacts.Intents.Insert.PHONE,
                            (String)map.get("number"));

                    intent.putExtra(android.provider.Contacts.Intents.Insert.NAME,
                            (String)map.get("name"));

                    startActivity(intent);
                break;

            default:
                break;
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Builds tab 2 from the keyword provider, newest first by _id DESC, with each row typed "4".
     * Unlike the other loaders, it keeps rows with a null word. The cursor is closed only after
     * the list is cached.
     */
    public void loadKeywords() {
        try {
            listCache.remove(2);
        } catch (Exception e) {
        }

        keywordItems = new ArrayList();

        Cursor cursor = getContentResolver().query(
                BlacklistProvider.CONTENT_URI,
                new String[] {"_id", "word"},
                null, null, "_id DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap item = new HashMap();

                item.put("id", "" + cursor.getLong(0));
                item.put("name", cursor.getString(1));

                item.put("check", "0");
                item.put("type", "4");

                keywordItems.add(item);
            }
        }

        listCache.put("2", keywordItems);

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Builds a new, unmanaged dialog on each call, prefilled with the selected row's name. If
     * reading that row fails, the field is left empty.
     */
    public void showEditKeywordDialog() {
        View view = LayoutInflater.from(FilterList.this).
                inflate(R.layout.dlg_sms_keyword, null);
        final EditText keywordEdit = (EditText)view.
                findViewById(R.id.sms_keyword);

        try {
            keywordEdit.setText((CharSequence)((HashMap)((ArrayList)listCache.
                    get("" + currentTab)).get(mSelectedPosition)).
                    get("name"));
        } catch (Exception e) {
        }

        new AppDialogBuilder(FilterList.this)
            .setTitle(getResources().getString(R.string.context_edit) +
                    getResources().getString(R.string.blacklist_tab_title_sms))
            .setView(view)
            .setPositiveButton(R.string.ok,
                    new EditKeywordOkListener(this, keywordEdit))
            .setNegativeButton(R.string.cancel,
                    new EditKeywordCancelListener(this, keywordEdit))
            .show();
    }

    private void startDelete() {
        // Starts only when idle. Setting loadState to 1 before starting the thread makes repeated
        // presses do nothing until the state is reset through setLoadState.
        if (loadState == 0) {
            allChecked = true;

            deleteTab.setVisibility(View.GONE);
            progressDialog.show();
            loadState = 1;
            Thread thread = new DeleteThread(this);
            thread.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_delete:
            // The confirmation dialog appears only when at least one row is checked; otherwise a
            // toast is shown.
            if (hasCheckedItems()) {
                showDialog(DELETE_ALL_DIALOG);
            } else {
                Toast.makeText(FilterList.this,
                        R.string.nothing_selected,
                        Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.menu_select:
            if (currentTab >= 0) {
                // The flag flip and button text change happen inside the loop, so on an empty list
                // neither changes and the next press does the same thing again.
                if (allChecked) {
                    ArrayList itemsList1 = (ArrayList)listCache.
                        get("" + currentTab);
                    for (HashMap item : (ArrayList<HashMap>) itemsList1) {
                        if (item.get("check") != null && ((String)item.
                                get("check")).equals("0")) {
                            item.put("check", "1");
                        }

                        allChecked = false;
                        selectButton.setText(R.string.unselect_all);
                    }
                } else {
                    ArrayList itemsList1 = (ArrayList)listCache.
                        get("" + currentTab);
                    for (HashMap item : (ArrayList<HashMap>) itemsList1) {
                        if (item.get("check") != null && ((String)item.
                                get("check")).equals("1")) {
                            item.put("check", "0");
                        }

                        allChecked = true;
                        selectButton.setText(R.string.select_all);
                    }
                }

                handler.sendEmptyMessage(MENU_REFRESH_LIST);
            }
            break;
        case R.id.menu_cancel:
            // Cancel hides the delete bar and unchecks all rows on the current tab.
            deleteTab.setVisibility(View.GONE);
            clearChecks();
            break;
        default:
            break;
        }
    }

}
