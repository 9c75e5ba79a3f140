/*
 * Lists phone contacts, loaded asynchronously from the contacts provider, sorted by pinyin, with a
 * letter bar and a floating overlay for jumping between sections. Once a query handler stores the
 * cursor, fillContactMaps turns each row into a ContactInfo keyed by row id and marks every row
 * selected. It also fills the static nameByNumber map from normalized number to name for other
 * code to read. sortContacts orders the list and then rebuilds sectionPositions, which maps each
 * section letter to its first list index for the letter bar. The overlay window is added in
 * onCreate and must be removed in onDestroy.
 */
package com.belvatro.safe.sms.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractListActivity;
import com.belvatro.safe.view.MyLetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.DisplayHandler;
import unnamed.AddClickListener;
import unnamed.ContactSelectAllListener;
import unnamed.PinyinComparator;
import unnamed.ContactQueryHandler;
import unnamed.ContactInfo;
import unnamed.LetterTouchListener;
import unnamed.ContactListQueryHandler;
import unnamed.ContactListAdapter;
import unnamed.NumberNormalizer;
import unnamed.PinyinHelper;

public class ContactListActivity extends AbstractListActivity {
    /**
     * Static and cleared in onCreate, so it holds only the numbers of the most recently loaded
     * list.
     */
    public static HashMap nameByNumber = new HashMap();

    public ListView listView;
    private ContactListAdapter adapter;
    private Button selectAllButton;
    private boolean allSelected;
    
    private Button confirmButton;
    private ContactQueryHandler contactQueryHandler;
    
    /**
     * Keyed and valued by the contact row id as a string.
     */
    private HashMap selectedIds = new HashMap();
    private HashMap contactInfos = new HashMap();
    private Cursor cursor = null;// 联系人cursor
    private ContactListQueryHandler queryHandler;
    private boolean cursorLoaded = false;// cursor是否获取到了
    private Handler handler = new DisplayHandler(this);
    private View contentView;
    private View loadingView;
    private TextView emptyText;
    private List contacts;
    private int lastPosition = 0;
    
    // letters
    protected MyLetterListView letterListView;
    /**
     * Section letter to the first index of that section in the sorted contact list.
     */
    public HashMap sectionPositions;
    private TextView overlayText;
    private WindowManager windowManager;
    private WindowManager.LayoutParams overlayParams;
    private void initQueryHandlers() {
        queryHandler = new ContactListQueryHandler(this, null);
        sectionPositions = new HashMap();
    }

    private void setupListeners() {
        selectAllButton.setOnClickListener(new ContactSelectAllListener(this));
    }

    private boolean hasSelectedItems() {
        return selectedIds.size() > 0;
    }
    
    public void updateButtons() {
        if (selectedIds.size() == 0) {
            confirmButton.setText(getString(R.string.btn_add));
        } else {
            confirmButton.setText(
                    getText(R.string.btn_add) + "" + "(" + selectedIds.size()
                            + ")");
        }

        int n = cursor != null ? cursor.getCount() : 0;

        // "All selected" needs at least one row and a selected count equal to the cursor's row
        // count. For example, 5 rows with 5 selected switches the button to deselect-all, while an
        // empty cursor never does.
        boolean all = (n > 0 ? (selectedIds.size() == n) : false);
        if (all) {
            selectAllButton.setText(R.string.deselect_all);
            allSelected = true;
        } else {
            allSelected = false;
            selectAllButton.setText(R.string.select_all);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_list);

        nameByNumber.clear();

        contentView = findViewById(R.id.contentView);
        confirmButton = (Button) findViewById(R.id.btnAdd);
        selectAllButton = (Button) findViewById(R.id.selectAll);
        confirmButton.setText(getString(R.string.btn_add));
        selectAllButton.setText(getString(R.string.select_all));
        setupListeners();
        initQueryHandlers();
        listView = (ListView)findViewById(android.R.id.list);
        
        loadingView = findViewById(R.id.loadingView);
        emptyText = (TextView)findViewById(R.id.empty);
        
        contacts = new ArrayList();
        adapter = new ContactListAdapter(this, this, contacts);
        setListAdapter(adapter);
        
        confirmButton.setOnClickListener(new AddClickListener(this));
        
        // 联系人已加载时隐藏内容区域
        if(cursorLoaded){
            contentView.setVisibility(View.GONE);
        }
        
        // letters
        letterListView = (MyLetterListView) findViewById(R.id.contactLetterListView);
        letterListView.setVisibility(View.VISIBLE);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        overlayText = (TextView) inflater.inflate(
                R.layout.overlay, null);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A 160x160 translucent toast-type window that takes no touches or focus, so it can float
        // over the list without blocking the letter bar.
        overlayParams = new WindowManager.LayoutParams(160, 160,
                WindowManager.LayoutParams.TYPE_TOAST, 
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
                PixelFormat.TRANSLUCENT);
        // Added to the window manager directly rather than to the layout, which is why onDestroy
        // has to remove it.
        windowManager.addView(overlayText, overlayParams);
        
        letterListView.setOnLetterTouchListener(new LetterTouchListener(this, null));
        
        selectedIds.clear();
        
        contactQueryHandler = new ContactQueryHandler(this,
                getContentResolver());

        showLoading(loadingView, listView);
        startQuery();
    }
    
    @Override
    protected void onDestroy() {
        windowManager.removeViewImmediate(overlayText);
        super.onDestroy();
    }
    
    protected void showLoading(View loading, ListView list) {
        loading.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }
    
    public void showContent(View loading, ListView list) {
        loading.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        if (adapter != null && adapter.getCount() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }
    
    public void startQuery() {
        // API 5 以上使用新的联系人数据表
        if(NumberNormalizer.getApiLevel() > Build.VERSION_CODES.DONUT) {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            contactQueryHandler.startQuery(0, null, uri, new String[] { BaseColumns._ID,
                            Contacts.PeopleColumns.DISPLAY_NAME,
                            "data1" },
                            "data1 is not null", null,
                    "display_name COLLATE LOCALIZED asc");
        } else {
            contactQueryHandler.startQuery(0, null, 
                    Contacts.Phones.CONTENT_URI, 
                    new String[] {
                            BaseColumns._ID,
                            Contacts.PeopleColumns.NAME,
                            Contacts.PhonesColumns.NUMBER,
                    }, null, null,
                    Contacts.PeopleColumns.NAME + " ASC");
        }
    }
    
    /**
     * On success with rows, every row id is put into selectedIds, so the whole list starts out
     * selected. Entries in contactInfos are replaced by id and never cleared. On failure or a null
     * cursor, the selection and nameByNumber are emptied. If the query succeeds with zero rows,
     * neither is touched.
     */
    private void fillContactMaps(boolean ok) {
        if (ok && cursor != null) {
            // moveToFirst comes before the do/while so the first row is processed before
            // moveToNext is ever called.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                nameByNumber.clear();

                do {
                    String id = "" + cursor.getLong(0);
                    selectedIds.put(id, id);
                    ContactInfo contact = buildContact(id, cursor);
                    if (contactInfos.containsKey(id)) {
                        contactInfos.remove(id);
                    }
                    contactInfos.put(id, contact);
                    // A contact without a number is stored under a null key, which HashMap allows.
                    nameByNumber.put(
                            ((ContactInfo) contactInfos.get(id)).number,
                            ((ContactInfo) contactInfos.get(id)).name);
                } while (cursor.moveToNext());
            }
        } else {
            selectedIds.clear();
            nameByNumber.clear();
        }
    }
    
    public void sortContacts(List contacts) {
        Collator ct = Collator.getInstance(Locale.CHINA);
        Collections.sort(contacts, new PinyinComparator(this, ct));
        // The index is built after sorting because it stores positions in the sorted order.
        buildSectionIndex(contacts);
    }
    
    public void buildSectionIndex(List contacts) {
        sectionPositions.clear();
        for(int i = 0; i < contacts.size(); i++) {
            // After sorting, each section is a run of adjacent entries, so only the first entry of
            // a run is recorded. For example, sections A, A, B give A at 0 and B at 2. The " "
            // placeholder lets index 0 compare against a section that no real entry is expected to
            // have.
            String c = PinyinHelper.getSection(((ContactInfo)contacts.get(i)).sortKey);
            String prevc = i - 1 >= 0 ? 
                        PinyinHelper.getSection(((ContactInfo)contacts.get(i - 1)).sortKey) : " ";
            if(prevc.equals(c)) {
                continue;
            }
            // If a section shows up again later, the first position is kept.
            if (sectionPositions.get(c) == null) {
                sectionPositions.put(c, i);
            }
        }
    }
    
    public ContactInfo buildContact(String id, Cursor cursor) {
        ContactInfo contact = new ContactInfo();
        contact.name = cursor.getString(1);
        String number = cursor.getString(2);
        if (number != null) {
            // Dashes are removed before the +86 check so the prefix test sees the joined number.
            // For example, "+86-10-1234" becomes "+86101234" and then "101234".
            if (number.contains("-")) {
                number = number.replace("-", "");
            }
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            // When the cursor's number is null, contact.number is left unset.
            contact.number = number;
        }
        return contact;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        return null;
    }
    
    @Override
    public void onBackPressed() {
        // The cursor is closed and the activity finished directly, without calling super.
        if (cursor != null) {
            cursor.close();
        }
        finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        updateButtons();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    // 供外部监听器和处理器类访问本界面状态的方法
    public static Cursor getCursor(ContactListActivity activity) {
        return activity.cursor;
    }

    public static Cursor setCursor(ContactListActivity activity, Cursor cursor) {
        activity.cursor = cursor;
        return cursor;
    }

    public static boolean setCursorLoaded(ContactListActivity activity, boolean loaded) {
        activity.cursorLoaded = loaded;
        return loaded;
    }

    public static List getContacts(ContactListActivity activity) {
        return activity.contacts;
    }

    public static void refreshContactMaps(ContactListActivity activity, boolean ok) {
        activity.fillContactMaps(ok);
    }

    public static Handler getHandler(ContactListActivity activity) {
        return activity.handler;
    }

    public static View getLoadingView(ContactListActivity activity) {
        return activity.loadingView;
    }

    public static ContactListAdapter getAdapter(ContactListActivity activity) {
        return activity.adapter;
    }

    public static boolean hasSelection(ContactListActivity activity) {
        return activity.hasSelectedItems();
    }

    public static HashMap getSelectedIds(ContactListActivity activity) {
        return activity.selectedIds;
    }

    public static HashMap getContactInfos(ContactListActivity activity) {
        return activity.contactInfos;
    }

    public static TextView getOverlayText(ContactListActivity activity) {
        return activity.overlayText;
    }

    public static ContactListQueryHandler getQueryHandler(ContactListActivity activity) {
        return activity.queryHandler;
    }
}
