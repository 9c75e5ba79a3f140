/*
 * Lets the user tick phone contacts and commit them to the lists held by BlacklistManager.
 * queryCursor reads id, name and number rows from the contacts provider; bindView fills each row,
 * records its ContactInfo in contactMap and ticks its box when its id is in checkedIds, while
 * onCheckedChanged and the select-all row keep checkedIds, the select-all box and the confirm
 * label in step. The confirm button opens dialog 100, and saveAndFinish later applies the
 * ContactEntry items in selectedContacts and closes the activity. Helper classes such as the
 * listeners, LoadThread and ContactUpdateHandler reach private state through the static accessors.
 */
package com.belvatro.safe.vipcenter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.vipcenter.baseactivity.VipBaseCursorAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AlertDialogBuilder;
import unnamed.BlacklistManager;
import unnamed.CancelListener;
import unnamed.ConfirmClickListener;
import unnamed.ConfirmListener;
import unnamed.ContactEntry;
import unnamed.ContactInfo;
import unnamed.ContactUpdateHandler;
import unnamed.DismissListener;
import unnamed.ItemSelectListener;
import unnamed.ListController;
import unnamed.LoadThread;
import unnamed.LoadingDialog;
import unnamed.NumberNormalizer;
import unnamed.OkListener;
import unnamed.RowClickListener;
import unnamed.SelectAllClickListener;
import unnamed.TitleBackListener;
import unnamed.ViewHolder;

public class ContactList extends VipBaseCursorAdapterListActivity implements OnCheckedChangeListener {
    private View bottomBar;
    private CheckBox selectAllBox;
    private Button confirmButton;
    MyTitleView titleView;
    private View selectAllRow;
    /**
     * Keys and values are both the contact's _id as a decimal string, so containsKey is the whole
     * test for whether a row is ticked.
     */
    private HashMap checkedIds;
    /**
     * Maps the same _id string to the ContactInfo last built for that row, by bindView or by a
     * select-all pass.
     */
    private HashMap contactMap;
    private ArrayList selectedContacts;
    private Cursor cursor;
    private final int whitelistMode = 0;
    private final int viplistMode = 1;
    private LoadingDialog progressDialog;
    public Handler updateHandler;
    private int checkedCount;
    /**
     * Set from the whitelist or viplist extra in onCreate and read from outside through
     * isWhitelist and isViplist.
     */
    private boolean whitelistFlag;
    private boolean viplistFlag;

    public static int setCheckedCount(ContactList activity, int numChecked) {
        activity.checkedCount = numChecked;
        return numChecked;
    }

    public ContactList() {
        this.checkedIds = new HashMap();
        this.contactMap = new HashMap();
        this.selectedContacts = new ArrayList();
        this.cursor = null;
        this.updateHandler = new ContactUpdateHandler(this);
        this.checkedCount = 0;
        this.whitelistFlag = false;
        this.viplistFlag = false;
    }

    public static HashMap getCheckedIds(ContactList activity) {
        return activity.checkedIds;
    }

    public static void refreshContactCache(ContactList activity, boolean selectAll) {
        activity.updateContactCache(selectAll);
    }

    /**
     * With selectAll false, or with no cursor, every id is unticked. Otherwise each row is visited
     * from the first: its id is ticked and a fresh ContactInfo from buildContact replaces any
     * earlier one, so for five rows checkedIds ends with five keys. The count check after
     * moveToFirst keeps an empty cursor from reading row data.
     */
    private void updateContactCache(boolean selectAll) {
        if (!selectAll || this.cursor == null) {
            this.checkedIds.clear();
            return;
        }
        this.cursor.moveToFirst();
        if (this.cursor.getCount() > 0) {
            do {
                String numberFromCursor = "" + this.cursor.getLong(0);
                this.checkedIds.put(numberFromCursor, numberFromCursor);
                ContactInfo ci = buildContact(numberFromCursor, this.cursor);
                if (this.contactMap.containsKey(numberFromCursor)) {
                    this.contactMap.remove(numberFromCursor);
                }
                this.contactMap.put(numberFromCursor, ci);
            } while (this.cursor.moveToNext());
        }
    }

    public static CheckBox getSelectAllBox(ContactList activity) {
        return activity.selectAllBox;
    }

    public static Button getConfirmButton(ContactList activity) {
        return activity.confirmButton;
    }

    public static ListController getListAdapter(ContactList activity) {
        return activity.getListController();
    }

    public static HashMap getContactMap(ContactList activity) {
        return activity.contactMap;
    }

    private void initSelectAll() {
        this.selectAllRow = findViewById(R.id.select_all_row);
        this.selectAllBox = (CheckBox) findViewById(R.id.contact_select_all_checkbox);
        this.selectAllRow.setOnClickListener(new SelectAllClickListener(this));
    }

    public static boolean isWhitelist(ContactList activity) {
        return activity.whitelistFlag;
    }

    public static int getCheckedCount(ContactList activity) {
        return activity.checkedCount;
    }

    public static boolean isViplist(ContactList activity) {
        return activity.viplistFlag;
    }

    public static ArrayList getSelectedContacts(ContactList activity) {
        return activity.selectedContacts;
    }

    public static LoadingDialog getProgressDialog(ContactList activity) {
        return activity.progressDialog;
    }

    /**
     * The dialog is kept in progressDialog so it can be reached from outside through
     * getProgressDialog while LoadThread runs.
     */
    private void startLoadingContacts() {
        this.progressDialog = LoadingDialog.show(this, "", getResources().getString(R.string.loading_contacts));
        new LoadThread(this).start();
    }

    public static void triggerLoad(ContactList activity) {
        activity.startLoadingContacts();
    }

    /**
     * Each added entry goes into both the whitelist and the vip list, and each removed entry is
     * taken out of the whitelist only; an entry with both flags is added to both and then removed
     * from the whitelist again in the same pass.
     */
    private void saveAndFinish() {
        BlacklistManager blacklistManager = BlacklistManager.getInstance(this);
        Iterator it = this.selectedContacts.iterator();
        while (it.hasNext()) {
            ContactEntry entry = (ContactEntry) it.next();
            if (entry.added) {
                blacklistManager.addToWhitelist(entry.number);
                blacklistManager.addToViplist(entry.number);
            }
            if (entry.removed) {
                blacklistManager.removeFromWhitelist(entry.number);
            }
        }
        // dismissDialog throws IllegalArgumentException when dialog 300 was never shown through
        // showDialog; catching it still lets finish run.
        try {
            dismissDialog(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public static void triggerSave(ContactList activity) {
        activity.saveAndFinish();
    }

    @Override
    protected View getListContainer() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.vip_contact_list;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.vip_contact_item;
    }

    /**
     * The passed view is reused as the row; this caches its child views in a ViewHolder tag so
     * bindView need not look them up again, and wires the checkbox to onCheckedChanged and the row
     * to RowClickListener.
     */
    @Override
    protected View newView(Context context, Cursor contactCursor, ViewGroup parent, View view) {
        ViewHolder vh = new ViewHolder();
        vh.nameView = (TextView) view.findViewById(R.id.vip_small_text1);
        vh.numberView = (TextView) view.findViewById(R.id.vip_small_text2);
        vh.checkBox = (CheckBox) view.findViewById(R.id.contact_select_checkbox);
        vh.rowView = (RelativeLayout) view.findViewById(R.id.contact_select_layout);
        vh.checkBox.setOnCheckedChangeListener(this);
        vh.rowView.setOnClickListener(new RowClickListener(this, vh));
        view.setTag(vh);
        return view;
    }

    @Override
    protected void bindView(View view, Context context, Cursor cursor) {
        String numberId;
        ContactInfo ci;
        ViewHolder vh = (ViewHolder) view.getTag();
        // Columns follow the projection in queryCursor: 0 is the id, 1 the name, 2 the number. A
        // null number leaves ci.number null and the number text empty.
        numberId = "" + cursor.getLong(0);
        ci = new ContactInfo();
        ci.name = cursor.getString(1);
        String number = cursor.getString(2);
        if (number != null) {
            ci.number = NumberNormalizer.normalize(number);
        }
        vh.nameView.setText(ci.name);
        vh.numberView.setText(ci.number);
        // The tag must be set before setChecked: a recycled row whose state flips fires
        // onCheckedChanged, which reads the tag as its key, so the new row's id is the one ticked
        // or unticked.
        vh.checkBox.setTag(numberId);
        vh.checkBox.setChecked(this.checkedIds.containsKey(numberId));
        if (this.contactMap.containsKey(numberId)) {
            this.contactMap.remove(numberId);
        }
        this.contactMap.put(numberId, ci);
    }

    /**
     * Unlike bindView, which uses NumberNormalizer, this strips dashes and a leading +86 itself.
     * Example: "+86-139-0000-1111" loses its dashes to "+8613900001111" and then its first three
     * characters to "13900001111". A null number leaves the field null.
     */
    public ContactInfo buildContact(String numberId, Cursor cursor) {
        ContactInfo ci = new ContactInfo();
        ci.name = cursor.getString(1);
        String number = cursor.getString(2);
        if (number != null) {
            // Drop separators and the +86 country prefix
            if (number.contains("-")) {
                number = number.replace("-", "");
            }
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            ci.number = number;
        }
        return ci;
    }

    /**
     * Columns are requested in the same order for both providers, so bindView and buildContact
     * read id, name and number by position either way; only the newer query drops rows without a
     * number. On any exception the trace is printed and the field keeps its earlier value, null on
     * first use.
     */
    @Override
    protected Cursor queryCursor() {
        try {
            // Newer platforms use the ContactsContract provider, older ones the legacy Contacts provider
            if (NumberNormalizer.getSdkLevel() > 4) {
                this.cursor = getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones"), new String[]{"_id", "display_name", "data1"}, "data1 is not null", null, "display_name COLLATE LOCALIZED asc");
            } else {
                this.cursor = getContentResolver().query(Contacts.Phones.CONTENT_URI, new String[]{"_id", "name", "number"}, null, null, "name ASC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cursor;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String boxId = (String) button.getTag();
        if (isChecked) {
            this.checkedIds.put(boxId, boxId);
        } else if (this.checkedIds.containsKey(boxId)) {
            this.checkedIds.remove(boxId);
        }
        // The confirm label shows the tick count, so three ticks give the ok text followed by
        // "(3)". The select-all box turns on only when the tick count equals the row count, which
        // also holds for an empty list with no ticks.
        if (this.checkedIds.size() == 0) {
            this.confirmButton.setText(getText(R.string.ok));
        } else {
            this.confirmButton.setText(getText(R.string.ok) + "(" + this.checkedIds.size() + ")");
        }
        if (this.checkedIds.size() == getListController().getCount()) {
            this.selectAllBox.setChecked(true);
        } else {
            this.selectAllBox.setChecked(false);
        }
    }

    /**
     * Id 100 asks for a block type from a single-choice list, 200 asks to confirm clearing a
     * conflict, and 300 is the non-cancelable progress dialog that saveAndFinish dismisses; any
     * other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 100:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_tip).setSingleChoiceItems(R.array.number_block_types, 0, new ItemSelectListener(this)).setPositiveButton(android.R.string.ok, new OkListener(this)).setNegativeButton(android.R.string.cancel, new DismissListener(this)).create();
                break;
            case 200:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.tip_title).setMessage(R.string.clear_conflict_message).setPositiveButton(R.string.remove_confirm, new ConfirmListener(this)).setNegativeButton(R.string.cancel, new CancelListener(this)).create();
                break;
            case 300:
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage(getText(R.string.processing_wait));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(false);
                dialog = loadingDialog;
                break;
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_contacts_title);
        this.titleView = (MyTitleView) findViewById(R.id.vipcenter_top_title_bar);
        this.titleView.setTitleResource(R.string.select_contacts_title);
        this.titleView.setBackClickListener(new TitleBackListener(this));
        this.bottomBar = findViewById(R.id.ECCategoryContentBottomBar);
        this.confirmButton = (Button) findViewById(R.id.ECCategoryContentConfirmButton);
        ((Button) findViewById(R.id.ECCategoryContentCancelButton)).setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.confirmButton.setText(getString(R.string.ok));
        // When both extras are present only whitelist is read, so viplistFlag stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("whitelist")) {
                this.whitelistFlag = extras.getBoolean("whitelist");
            } else if (extras.containsKey("viplist")) {
                this.viplistFlag = extras.getBoolean("viplist");
            }
        }
        if (this.cursor != null) {
            startManagingCursor(this.cursor);
        }
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        initSelectAll();
        // With no cursor or no rows, the divider and the select-all row are hidden, so select-all
        // is not offered on an empty list.
        if (this.cursor == null || this.cursor.getCount() <= 0) {
            findViewById(R.id.listview_divider).setVisibility(View.GONE);
            this.selectAllRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** The confirm button (ConfirmClickListener): asks what the new list entries cover. */
    public static void confirmFor(ContactList activity) {
        // With nothing ticked, a short toast is shown instead of dialog 100.
        if (activity.checkedIds.isEmpty()) {
            android.widget.Toast.makeText(activity, "请选择联系人", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showDialog(100);
    }

    /** The select-all row (SelectAllClickListener): checks every contact, or none when all are. */
    public static void toggleAllFor(ContactList activity) {
        // all is true only when at least one row is ticked and every row is, so an empty list
        // counts as not all ticked. Example: two of five ticked gives false, so every row is
        // ticked and the label shows "(5)"; five of five gives true, so every tick is cleared.
        boolean all = activity.checkedIds.size() > 0 && activity.checkedIds.size() == activity.getListController().getCount();
        activity.updateContactCache(!all);
        activity.selectAllBox.setChecked(!all);
        activity.confirmButton.setText(activity.checkedIds.isEmpty() ? activity.getText(R.string.ok)
                : activity.getText(R.string.ok) + "(" + activity.checkedIds.size() + ")");
        // Rebinding lets bindView set each visible checkbox from the new checkedIds.
        activity.getListController().notifyDataSetChanged();
    }
}
