/*
 * Shows a list of backup account actions whose entries depend on whether a backup account is saved
 * in AppPrefs, and routes each tap to the login, registration, password change or reset screens, a
 * sync run, or a phone confirmation dialog. On every onResume, loadMenuItems rebuilds
 * accountItems, and then the list helper refreshes. getItemView binds each map's "img" and "info"
 * keys, while handleItemClick dispatches on its "id" key. Sync shows a progress dialog and then
 * starts StartSyncThread, and the static accessors expose private state to the helper classes that
 * receive this activity. Dialogs 100 to 500 are built once in onCreateDialog, and onPrepareDialog
 * refreshes the messages that depend on changing fields.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.DetailCancelListener;
import unnamed.DetailConfirmListener;
import unnamed.InputCancelListener;
import unnamed.InputConfirmListener;
import unnamed.ItemViewHolder;
import unnamed.ListHelper;
import unnamed.LoginExpiredCancelListener;
import unnamed.LoginExpiredConfirmListener;
import unnamed.PhoneCancelListener;
import unnamed.PhoneConfirmListener;
import unnamed.ProgressDialog;
import unnamed.ResetNeutralListener;
import unnamed.ResetPositiveListener;
import unnamed.StartSyncThread;
import unnamed.TitleBackListener;
import unnamed.AccountHandler;

public class BackUpAccountView extends BaseNormalAdapterListActivity {

    /**
     * Static, so every instance shares it: onCreate clears it, onResume shows dialog 300 while it
     * is true, and building dialog 500 reads it and clears it.
     */
    public static boolean loginExpired = false;
    /**
     * No shown code sets this; onDestroy clears it, and other classes read it through isSyncing.
     */
    private boolean syncing = false;
    /**
     * Holds maps with keys "info", "img" and "id". getItems returns this same list, so refilling
     * it in place is what the list helper displays after refresh.
     */
    private List accountItems;
    /**
     * The country code followed by the saved phone, for example "+44" and "7700" give "+44" +
     * "7700" = "+447700"; it is empty when both parts are empty.
     */
    private String phoneNumber;
    /**
     * An empty value means no account is logged in, and it selects which set of menu items
     * loadMenuItems builds.
     */
    private String backupAccount;
    private ProgressDialog progressDialog;
    /**
     * Appended after a newline to the messages of dialogs 200 and 400, so it must be set through
     * setDialogDetail before those dialogs are shown.
     */
    private String dialogDetail;
    /**
     * Returned by getHandler so that background work such as the sync thread can post results back
     * to this activity.
     */
    private Handler handler = new AccountHandler(this);
    MyTitleView titleView;

    /**
     * These static accessors let helper classes such as the thread, the handler and the listeners
     * read and write this activity's private fields.
     */
    public static ProgressDialog getProgressDialog(BackUpAccountView instance) { return instance.progressDialog; }
    public static ProgressDialog setProgressDialog(BackUpAccountView instance, ProgressDialog dialog) { instance.progressDialog = dialog; return dialog; }
    public static String setDialogDetail(BackUpAccountView instance, String detail) { instance.dialogDetail = detail; return detail; }
    public static String getPhoneNumber(BackUpAccountView instance) { return instance.phoneNumber; }
    public static String getBackupAccount(BackUpAccountView instance) { return instance.backupAccount; }
    public static boolean isSyncing(BackUpAccountView instance) { return instance.syncing; }
    public static Handler getHandler(BackUpAccountView instance) { return instance.handler; }
    /**
     * This only refills accountItems; the caller must still refresh the list, for example through
     * getListController, before the change shows.
     */
    public static void reloadItems(BackUpAccountView instance) { instance.loadMenuItems(); }
    public static ListHelper getListController(BackUpAccountView instance) { return instance.getListHelper(); }

    /**
     * The dialog is created and shown before the thread starts, so it already exists when the
     * thread or handler reads it through getProgressDialog.
     */
    private void startSync() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.backup_data_synchron));
        progressDialog.show();
        new StartSyncThread(this).start();
    }

    /**
     * accountItems must already exist, which onCreate ensures, because the list is cleared rather
     * than replaced. Ids are not in display order (2, 3, 5 when logged in; 0, 1, 4 when not), so
     * clicks are dispatched by id and not by position.
     */
    private void loadMenuItems() {
        accountItems.clear();
        phoneNumber = AppPrefs.getCountryCode(this) + AppPrefs.getSavedPhone(this);
        backupAccount = AppPrefs.getBackupAccount(this);
        Map item;
        // backupAccount must be non-null here, because a null value would throw on length().
        if (backupAccount.length() > 0) {
            // Logged in state
            item = new HashMap();
            item.put("info", getString(R.string.backup_modify_password));
            item.put("img", R.drawable.ic_menu_password);
            item.put("id", 2);
            accountItems.add(item);

            item = new HashMap();
            item.put("img", R.drawable.ic_menu_sync);
            item.put("info", getString(R.string.backup_sync));
            item.put("id", 3);
            accountItems.add(item);

            item = new HashMap();
            // The label ends with the phone number built above, so the number is as fresh as the
            // last reload.
            item.put("info", getString(R.string.backup_home) + phoneNumber);
            item.put("img", R.drawable.ic_menu_phone);
            item.put("id", 5);
            accountItems.add(item);
        } else {
            // Not logged in state
            item = new HashMap();
            item.put("info", getString(R.string.backup_login));
            item.put("img", R.drawable.ic_menu_entry);
            item.put("id", 0);
            accountItems.add(item);

            item = new HashMap();
            item.put("info", getString(R.string.backup_create_account));
            item.put("img", R.drawable.ic_menu_newentry);
            item.put("id", 1);
            accountItems.add(item);

            item = new HashMap();
            item.put("info", getString(R.string.backup_forget_password));
            item.put("img", R.drawable.ic_menu_reentry);
            item.put("id", 4);
            accountItems.add(item);
        }
    }

    @Override
    protected View getItemView(Object item, View convertView, int position) {
        // Every item comes from loadMenuItems, so the Map cast holds.
        return getItemView((Map) item, convertView, position);
    }

    protected View getItemView(Map item, View convertView, int position) {
        ItemViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its holder is stored as
        // the tag. Reused rows fetch that holder instead of searching the view tree again.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.backup_account_item, null);
            holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // "img" must hold an Integer resource id, or the cast fails.
        holder.icon.setImageResource((Integer) item.get("img"));
        holder.text.setText((String) item.get("info"));
        return convertView;
    }

    @Override
    protected void onItemClick(Object item, int position, View view) {
        handleItemClick((Map) item, position, view);
    }

    protected void handleItemClick(Map item, int position, View view) {
        super.onItemClick(item, position, view);
        // The id is read from accountItems at this position, not from the item argument, and
        // toString lets the stored Integer be parsed. An id outside 0 to 5 does nothing.
        switch (Integer.parseInt(((Map) accountItems.get(position)).get("id").toString())) {
            case 0: { // login
                Intent intent = new Intent();
                intent.setClass(this, BackUpLoginView.class);
                startActivity(intent);
                break;
            }
            case 1: { // create account
                Intent intent = new Intent();
                intent.setClass(this, BackUpRegisterView.class);
                startActivity(intent);
                break;
            }
            case 2: { // modify password
                Intent intent = new Intent();
                intent.setClass(this, BackUpChangePassView.class);
                startActivity(intent);
                break;
            }
            case 3: { // sync
                startSync();
                break;
            }
            case 4: { // reset password
                Intent intent = new Intent();
                intent.setClass(this, BackUpResetPassView.class);
                startActivity(intent);
                break;
            }
            case 5: { // phone number confirmation
                // onPrepareDialog rewrites this dialog's message on each showing, so it shows the
                // current phoneNumber.
                showDialog(100);
                break;
            }
        }
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() { return R.layout.generic_list; }

    @Override
    protected List getItems() { return accountItems; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        loginExpired = false;
        // The list is created empty here and filled later by loadMenuItems in onResume.
        accountItems = new ArrayList();
        // The layout must already be set by super.onCreate, or findViewById finds nothing.
        titleView = (MyTitleView) findViewById(R.id.title);
        titleView.setTitleResource(R.string.backup_account);
        titleView.setBackClickListener(new TitleBackListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // An unhandled id leaves this null, so showDialog with an unknown id gets no dialog.
        AlertDialog dialog = null;
        switch (id) {
            case 100: // phone number confirmation
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_confirm_title)
                        .setMessage(getString(R.string.backup_confirm_content) + phoneNumber)
                        .setPositiveButton(R.string.confirm, new PhoneConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new PhoneCancelListener(this))
                        .create();
                break;
            case 200: // sync error details
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_sync)
                        .setMessage(getString(R.string.backup_data_synchron_update_error) + "\n" + dialogDetail)
                        .setPositiveButton(R.string.backup_retry, new DetailConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new DetailCancelListener(this))
                        .create();
                break;
            case 300: // login expired
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_login_expired_title)
                        .setMessage(getString(R.string.backup_login_expired_message))
                        .setPositiveButton(R.string.login, new LoginExpiredConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new LoginExpiredCancelListener(this))
                        .create();
                break;
            case 400: // restore error
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_reset_error_title)
                        .setMessage(getString(R.string.backup_error_all_restore) + "\n" + dialogDetail)
                        .setPositiveButton(R.string.backup_error_restore_recovering, new ResetPositiveListener(this))
                        .setNeutralButton(R.string.backup_retry, new ResetNeutralListener(this))
                        .create();
                break;
            case 500: { // input dialog
                // The flag is copied and cleared at once, so an expired login affects only this
                // build. onPrepareDialog has no case 500, so whichever fields were hidden at first
                // creation stay that way on later showings.
                boolean fromExpired = loginExpired;
                loginExpired = false;
                View view = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
                TextView errorText = (TextView) view.findViewById(R.id.error_text);
                EditText passInput = (EditText) view.findViewById(R.id.password_edittext);
                // After an expired login, only the account field stays visible, and
                // InputConfirmListener is told so through fromExpired.
                if (fromExpired) {
                    errorText.setVisibility(View.GONE);
                    passInput.setVisibility(View.GONE);
                }
                EditText accountInput = (EditText) view.findViewById(R.id.account_edittext);
                accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_sync)
                        .setView(view)
                        .setPositiveButton(R.string.ok, new InputConfirmListener(this, passInput, fromExpired, accountInput))
                        .setNegativeButton(R.string.cancel, new InputCancelListener(this))
                        .create();
            }
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the base teardown runs.
        syncing = false;
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // The cast holds because every dialog returned by onCreateDialog is an AlertDialog.
        AlertDialog ad = (AlertDialog) dialog;
        switch (id) {
            // Managed dialogs are created once per id and then reused, so messages built from
            // phoneNumber or dialogDetail are rebuilt here. Dialogs 300 and 500 have fixed content
            // and are left as they are.
            case 100:
                ad.setMessage(getString(R.string.backup_confirm_content) + phoneNumber);
                break;
            case 200:
                ad.setMessage(getString(R.string.backup_data_synchron_update_error) + "\n" + dialogDetail);
                break;
            case 400:
                ad.setMessage(getString(R.string.backup_error_all_restore) + "\n" + dialogDetail);
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Items are reloaded on each resume, so returning from the login or register screen
        // switches the menu to the matching state before the expired-login check.
        loadMenuItems();
        getListHelper().refresh();
        if (loginExpired)
            showDialog(300);
    }
}
