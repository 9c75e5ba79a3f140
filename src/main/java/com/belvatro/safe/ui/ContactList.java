/*
 * Shows the device's phone contacts in a selectable list and holds the helpers that act on a
 * selection. onCreate queries the phone rows, hands the managed cursor to ContactListAdapter and
 * attaches listeners to the two bottom buttons. The handler, the loader thread, the adapter and
 * the listeners are all constructed with this activity. The cursor, the selectedIds and
 * contactInfos maps, the selectedItems list and the mode field are state held here for them.
 * applySelection removes each entry of selectedItems from the lists chosen by mode, then dismisses
 * progress dialog 300 and closes the screen.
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
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.BlockListManager;
import unnamed.ContactCancelListener;
import unnamed.ContactConfirmListener;
import unnamed.ContactInfo;
import unnamed.ContactListAdapter;
import unnamed.ContactListHandler;
import unnamed.ContactLoaderThread;
import unnamed.LoadClickListener;
import unnamed.LoadingDialog;
import unnamed.ModeCancelListener;
import unnamed.ModeChoiceListener;
import unnamed.ModeConfirmListener;
import unnamed.PhoneNumberFormatter;
import unnamed.SaveClickListener;

public class ContactList extends ListActivity {

    MyTitleView titleView;

    /** 已选中的联系人ID */
    private HashMap selectedIds = new HashMap();
    /** 加载的联系人集合 */
    private HashMap contactInfos = new HashMap();
    /** 联系人列表适配器 */
    private ContactListAdapter adapter;
    /** 待从名单中移除的号码集合 */
    private ArrayList selectedItems = new ArrayList();
    /**
     * Shared with the adapter and populateContacts; after onCreate its lifecycle belongs to the
     * activity through startManagingCursor.
     */
    private Cursor cursor = null;
    /** 异步加载数据 */
    public Handler handler = new ContactListHandler(this);

    private View bottomBar;
    /** 底部显示栏中的确定按钮 */
    private Button confirmButton;
    private Button cancelButton;
    /** 加载提示条 */
    private LoadingDialog loadingDialog;
    /** 白名单列表模式 */
    private boolean whitelistMode = false;
    /** VIP名单列表模式 */
    private boolean viplistMode = false;
    /** 名单模式: 1和2只处理对应的两个名单,其他值处理全部名单 */
    private int mode = 0;

    /**
     * Activity创建方法,进行初始化联系人列表等操作
     * 1.设置标题和底部按钮栏
     * 2.根据启动参数确定白名单/VIP名单模式
     * 3.根据SDK版本加载不同的联系人方法,并绑定联系人与列表
     * 4.绑定底部两个按钮的事件
     * 5.如果联系人数量为0,隐藏header栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);

        setTitle(R.string.pick_contacts);
        setContentView(R.layout.contact_list);

        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.pick_contacts);
        bottomBar = findViewById(R.id.bottombar);
        confirmButton = (Button) findViewById(R.id.confirmbutton);
        cancelButton = (Button) findViewById(R.id.cancelbutton);
        // 显示底部确定按钮栏
        bottomBar.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.ok));
        cancelButton.setText(getString(R.string.select_all));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Only one flag is read: when the extras carry "whitelist", a "viplist" key is
            // ignored. With no extras, both modes stay false.
            if (bundle.containsKey("whitelist")) {
                /** 是否为白名单列表 */
                whitelistMode = bundle
                        .getBoolean("whitelist");
            } else if (bundle
                    .containsKey("viplist")) {
                viplistMode = bundle
                        .getBoolean("viplist");
            }
        }

        // Both queries return the id, name and number as columns 0, 1 and 2, so later code reads
        // them by position under either provider. The newer query also drops rows whose number
        // (data1) is null and sorts names by locale collation.
        if (PhoneNumberFormatter.getSdkVersion() > 4) {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            cursor = getContentResolver().query(
                    uri,
                    new String[] { "_id", "display_name",
                            "data1" }, "data1 is not null", null,
                            "display_name COLLATE LOCALIZED asc");
        } else {
            cursor = getContentResolver().query(Contacts.Phones.CONTENT_URI,
                    new String[] { "_id", "name", "number" },
                    null, null, "name ASC");
        }
        // The activity deactivates and requeries this cursor as it stops and restarts, and closes
        // it on destroy.
        startManagingCursor(cursor);

        adapter = new ContactListAdapter(this, this, R.layout.contact_list_item,
                cursor);
        setListAdapter(adapter);

        // The confirm button gets LoadClickListener, and the button labelled select_all gets
        // SaveClickListener; both are given this activity.
        confirmButton.setOnClickListener(new LoadClickListener(this));
        cancelButton.setOnClickListener(new SaveClickListener(this));

        // With no phone rows, the header frame is hidden and only the empty list remains.
        if (cursor.getCount() <= 0) {
            ((FrameLayout) findViewById(R.id.header)).setVisibility(View.GONE);
        }
    }

    /**
     * 由于加载联系人时比较耗时,故在后台线程中加载,避免阻塞UI
     */
    private void startLoading() {
        // The dialog is shown before the thread starts, so it is already visible while loading
        // runs; the reference is kept in loadingDialog.
        loadingDialog = LoadingDialog.show(this, "", getResources().getString(
                R.string.text_loading));
        new ContactLoaderThread(this).start();
    }

    /**
     * selectAll为true时选中游标中的全部联系人,否则清空选择
     * @param selectAll
     */
    private void populateContacts(boolean selectAll) {
        // Deselecting clears only selectedIds; contactInfos keeps any entries built by an earlier
        // select-all.
        if (!selectAll || cursor == null) {
            selectedIds.clear();
            return;
        }
        // moveToFirst rewinds the cursor shared with the adapter, so the loop starts at the first
        // row wherever the adapter left it. The count check keeps an empty cursor out of the
        // do-while, which would otherwise read a row that does not exist.
        cursor.moveToFirst();
        if (cursor.getCount() <= 0) {
            return;
        }
        do {
            // The key is column 0, the row _id, written as decimal text, so id 42 gives "42"; the
            // same string is both key and value in selectedIds.
            String number = "" + cursor.getLong(0);
            selectedIds.put(number, number);
            ContactInfo info = buildContactInfo(number, cursor);
            // Any earlier ContactInfo under the same key is replaced by the freshly built one.
            if (contactInfos.containsKey(number)) {
                contactInfos.remove(number);
            }
            contactInfos.put(number, info);
        } while (cursor.moveToNext());
    }

    /**
     * 加载ContactInfo封装联系人信息(名字,电话号码)
     * @param number
     * @param cursor
     * @return
     */
    public ContactInfo buildContactInfo(String number, Cursor cursor) {
        ContactInfo info = new ContactInfo();
        info.name = cursor.getString(1);
        String phoneNum = cursor.getString(2);
        // A null number leaves info.number unset. Dashes are removed before the prefix test, so
        // "+86-12-34" becomes "+861234" and then "1234".
        if (phoneNum != null) {
            // 过滤电话号码中的-号
            if (phoneNum.contains("-")) {
                phoneNum = phoneNum.replace("-", "");
            }
            if (phoneNum.startsWith("+86")) {
                phoneNum = phoneNum.substring(3);
            }
            info.number = phoneNum;
        }
        return info;
    }

    private void applySelection() {
        BlockListManager blockListManager = BlockListManager
                .getInstance(this);
        // Each item is cast to a String. Mode 1 clears it from the whitelist and VIP list, mode 2
        // from the blacklist and black VIP list, and any other mode from all four.
        for (Iterator it = selectedItems.iterator(); it.hasNext();) {

            String item = (String) it.next();
            if (mode == 1) {
                blockListManager.removeWhitelist(item);
                blockListManager.removeViplist(item);
            } else if (mode == 2) {
                blockListManager.removeBlacklist(item);
                blockListManager.removeBlackViplist(item);
            } else {
                blockListManager.removeWhitelist(item);
                blockListManager.removeBlacklist(item);
                blockListManager.removeViplist(item);
                blockListManager.removeBlackViplist(item);
            }
        }
        // dismissDialog throws IllegalArgumentException unless dialog 300 was first shown through
        // showDialog.
        dismissDialog(300);
        finish();
    }

    /**
     * 生成对话框,用于选择模式、进行确认或显示保存进度
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // 选择模式
        case 100:
            // The single-choice list starts with item 0 of box_mode_array checked.
            dialog = new AlertDialogBuilder(this).setTitle(R.string.box_mode)
                    .setSingleChoiceItems(R.array.box_mode_array, 0, new ModeChoiceListener(this))
                    .setPositiveButton(android.R.string.ok, new ModeConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, new ModeCancelListener(this))
                    .create();
            break;
        case 200:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.confirm_format)
                    .setMessage(R.string.confirm_sub_format)
                    .setPositiveButton(R.string.ok, new ContactConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new ContactCancelListener(this))
                    .create();
            break;
        case 300:
            // The saving dialog is indeterminate and not cancellable, so the back key cannot close
            // it while it shows.
            dialog = new LoadingDialog(ContactList.this);
            ((LoadingDialog) dialog)
            .setMessage(getText(R.string.text_contact_saving));
            ((LoadingDialog) dialog).setIndeterminate(true);
            ((LoadingDialog) dialog).setCancelable(false);
            break;
        // Any other id yields null, so only 100, 200 and 300 produce dialogs.
        default:
            dialog = null;
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

}
