/*
 * Shows one private message conversation and lets the user reply, manage the thread, act on single
 * messages and export the messages to a file. onCreate reads the threadId, address and name
 * extras, queries SmsContract for that thread's rows in ascending date order and binds them to a
 * MessageAdapter. send and handleMessageMenu refresh the list through startLoading, which runs
 * LoadMessagesTask on a new background thread. The static accessors expose private fields to code
 * outside the class. The static draft is shared by every instance. onResume sends the user to
 * EnterVip while VipState.isLocked is set, and otherwise registers the incoming-message receiver
 * once.
 */
package com.belvatro.safe.vipcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.BackupThread;
import unnamed.BatteryUtil;
import unnamed.BlacklistManager;
import unnamed.CodeActions;
import unnamed.ContactResolver;
import unnamed.ContactResolverImpl;
import unnamed.DateFormatter;
import unnamed.DeleteMessageListener;
import unnamed.DeleteThreadListener;
import unnamed.DialogCancelClickListener;
import unnamed.DialogDeleteClickListener;
import unnamed.ErrorLogger;
import unnamed.IncomingMessageReceiver;
import unnamed.InputFocusListener;
import unnamed.InputTextWatcher;
import unnamed.LoadMessagesTask;
import unnamed.LoadingDialog;
import unnamed.MenuCancelListener;
import unnamed.MenuConfirmListener;
import unnamed.MessageAdapter;
import unnamed.ProgressCancelListener;
import unnamed.SendClickListener;
import unnamed.SmsContract;
import unnamed.ThreadContract;
import unnamed.ThreadHandler;
import unnamed.ThreadTitleActionListener;
import unnamed.ThreadTitleBackListener;
import unnamed.ToastUtil;
import unnamed.VipState;

public class VipMsgThread extends AbstractActivity implements
        AdapterView.OnItemClickListener {

    public static boolean isActive = false;
    private ListView listView = null;
    /**
     * Holds the cursor of the shown messages; onDestroy passes it to ToastUtil.closeCursor.
     */
    MessageAdapter adapter = null;
    public String address = null;
    /**
     * Set by onItemClick; handleMessageMenu moves the adapter cursor to this row.
     */
    private int selectedPosition;
    private String contactName = null;
    private EditText messageInput = null;
    private LinearLayout inputBar = null;
    /**
     * Comes from the "threadId" extra and stays 0 when there are no extras; it is concatenated
     * into every "thread_id=" and "_id=" selection.
     */
    private long threadId;
    /**
     * Created only in onResume while unlocked, and only when still null, so it is registered at
     * most once per instance; onDestroy unregisters it.
     */
    private IncomingMessageReceiver receiver = null;
    private MyTitleView titleView;
    private Handler handler = new ThreadHandler(this);
    /**
     * Re-queried on every handleThreadMenu call. Cases 0 to 3 close it before returning; case 4
     * leaves it open on its row, reachable through getThreadCursor.
     */
    private Cursor threadCursor;
    private LoadingDialog progressDialog;
    /**
     * Column order matters: code reads by index, with 2 = date, 3 = body and 4 = direction.
     */
    public static final String[] MESSAGE_PROJECTION = {"_id", "phone_number", "date", "body", "direction"};
    /**
     * Index 0 is the thread _id and index 1 the number; handleThreadMenu and exportMessages read
     * these positions.
     */
    static final String[] THREAD_PROJECTION = {"_id", "number", "date", "message_count", "new_count", "snippet"};
    static final String[] READ_PROJECTION = {"_id", "phone_number", "date", "read"};
    private ContactResolver contactResolver;
    /**
     * Static, so it outlives this activity and is seen by the next one opened; send resets it to
     * "" after a successful send.
     */
    private static String draft = "";

    public static MessageAdapter getAdapter(VipMsgThread thread) {
        return thread.adapter;
    }

    public static LinearLayout getInputBar(VipMsgThread thread) {
        return thread.inputBar;
    }

    /**
     * Returns its argument so the assignment can be used inside an expression.
     */
    public static String setDraft(String value) {
        draft = value;
        return value;
    }

    /**
     * Every call starts a separate thread; nothing stops two loads from running at once.
     */
    private void startLoading() {
        new Thread(new LoadMessagesTask(this)).start();
    }

    /**
     * Expects a thread cursor already positioned on a row: column 1 is the number and column 0 the
     * thread id, with no move made here. When BatteryUtil.isReady() is false or the cursor is
     * null, only the no-storage toast appears. An empty cursor does nothing and shows no toast.
     */
    private void exportMessages(int type, Cursor cursor) {
        if (BatteryUtil.isReady() && cursor != null) {
            if (cursor.getCount() > 0) {
                String number = cursor.getString(1);
                String name = this.contactResolver.lookupName(number);
                long exportThreadId = cursor.getLong(0);
                // The timestamp goes down to the second, so two exports in the same second get the
                // same name, and FileWriter truncates the earlier file.
                String path = "/sdcard/messagestore_"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                // type 0 exports plain text, anything else exports csv
                if (type == 0) {
                    path = path + ".txt";
                } else {
                    path = path + ".csv";
                }

                BufferedWriter writer = null;
                try {
                    File file = new File(path);
                    writer = new BufferedWriter(new FileWriter(file));
                    // The text format opens with a header block: a separator, the number, the
                    // contact name, another separator and two blank lines. The csv format has no
                    // header.
                    if (type == 0) {
                        writer.write("/***********************/\r\n");
                        writer.write(number + "\r\n");
                        writer.write(name + "\r\n");
                        writer.write("/***********************/\r\n");
                        writer.write("\r\n\r\n");
                    }

                    Cursor messages = null;
                    // Same columns as MESSAGE_PROJECTION, so indices 2, 3 and 4 below mean date,
                    // body and direction.
                    String[] projection = new String[]{"_id", "phone_number", "date", "body", "direction"};

                    try {
                        messages = this.getContentResolver()
                                .query(SmsContract.CONTENT_URI, projection, "thread_id=" + exportThreadId, null, "date");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (messages != null && !messages.isClosed()) {
                            messages.close();
                        }

                        messages = null;
                    }

                    // If the query failed, the file still holds only the header (text) or nothing
                    // (csv), and the success toast is still shown.
                    if (messages != null) {
                        while (messages.moveToNext()) {
                            // Direction 1 counts as incoming. Any other value, such as the 2
                            // written by send, counts as the user's own message.
                            int direction = messages.getInt(4);
                            String time = DateFormatter.format(this, messages.getLong(2), true);
                            // Text entry layout: sender label, time, CRLF, body, CRLF. The CRLF
                            // written after this if/else then leaves a blank line between
                            // messages.
                            if (type == 0) {
                                if (direction == 1) {
                                    writer.write(this.getResources().getString(R.string.vip_they));
                                } else {
                                    writer.write(this.getResources().getString(R.string.vip_i));
                                }

                                writer.write(time + "\r\n");
                                writer.write(messages.getString(3));
                                writer.write("\r\n");
                            } else {
                                // Fields are tab-separated. The body is wrapped in quotes with
                                // inner quotes doubled, so He said "hi" is written as "He said
                                // ""hi""".
                                if (direction == 1) {
                                    writer.write(name);
                                } else {
                                    writer.write(this.getResources().getString(R.string.vip_me));
                                }

                                writer.write("\t" + time + "\t\"");
                                writer.write(messages.getString(3).replace("\"", "\"\""));
                                writer.write("\"");
                            }

                            writer.write("\r\n");
                        }

                        messages.close();
                    }

                    // Closing flushes the buffer; the success toast only appears after the close
                    // succeeds.
                    writer.close();
                    ToastUtil.showToast(this.getApplicationContext(), R.string.vip_export_done);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    ToastUtil.showToast(this.getApplicationContext(), R.string.vip_export_failed);
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } else {
            ToastUtil.showToast(this.getApplicationContext(), R.string.vip_no_storage);
        }
    }

    /**
     * Only the positive button runs listener. The negative button has no listener, so it just
     * dismisses. forThread chooses between the thread and single-message confirmation texts.
     */
    private void showConfirmDialog(DialogInterface.OnClickListener listener, boolean forThread) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.vip_delete_title);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.confirm_ok, listener);
        builder.setNegativeButton(R.string.confirm_cancel, null);
        builder.setMessage(forThread ? R.string.vip_delete_thread_confirm : R.string.vip_delete_message_confirm);
        builder.show();
    }

    /**
     * The send button: the reply goes to the contact and into the private conversation (sent:
     * direction 2; the provider files it under the number's conversation).
     */
    public static void send(VipMsgThread thread) {
        // Input is trimmed, so whitespace-only text counts as empty. An empty text or a null
        // address (no "address" extra) returns without sending.
        String text = thread.messageInput.getText().toString().trim();
        if (text.length() == 0 || thread.address == null) return;
        // If sending throws, the method returns before the insert, so no row is stored and the
        // input keeps its text.
        try {
            // No sent or delivery intents are passed, so the row below is inserted without waiting
            // for any delivery result.
            android.telephony.SmsManager.getDefault().sendTextMessage(thread.address, null, text, null, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }
        // The row is stamped with the current time and read = 1, so the user's own message never
        // counts as unread.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("phone_number", thread.address);
        values.put("date", System.currentTimeMillis());
        values.put("body", text);
        values.put("direction", 2);
        values.put("read", 1);
        thread.getContentResolver().insert(SmsContract.CONTENT_URI, values);
        // Clearing both the field and the static draft stops the sent text from being restored
        // later; the reload then shows the new row.
        thread.messageInput.setText("");
        draft = "";
        thread.startLoading();
    }

    public static void exportMessages(VipMsgThread thread, int type, Cursor cursor) {
        thread.exportMessages(type, cursor);
    }

    public static long getThreadId(VipMsgThread thread) {
        return thread.threadId;
    }

    public static EditText getMessageInput(VipMsgThread thread) {
        return thread.messageInput;
    }

    public static Handler getHandler(VipMsgThread thread) {
        return thread.handler;
    }

    public static Cursor getThreadCursor(VipMsgThread thread) {
        return thread.threadCursor;
    }

    public static LoadingDialog getProgressDialog(VipMsgThread thread) {
        return thread.progressDialog;
    }

    public static void reloadThread(VipMsgThread thread) {
        thread.startLoading();
    }

    /**
     * Reads the current thread row again, then runs action 0 (add the number as a contact), 1
     * (open the dialer), 2 (confirm deleting the thread), 3 (back up with a progress dialog) or 4
     * (choose an export format). Returns false when the query fails, the row is missing or the
     * action is outside 0 to 4.
     */
    public boolean handleThreadMenu(int action) {
        this.threadCursor = null;
        try {
            this.threadCursor = this.getContentResolver()
                    .query(ThreadContract.CONTENT_URI, THREAD_PROJECTION, "_id=" + this.threadId, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.threadCursor != null && !this.threadCursor.isClosed()) {
                this.threadCursor.close();
            }

            this.threadCursor = null;
        }

        boolean handled;
        if (this.threadCursor != null && this.threadCursor.getCount() > 0) {
            this.threadCursor.moveToFirst();
            switch (action) {
                case 0: {
                    String number = this.threadCursor.getString(1);
                    // An empty number does nothing but still counts as handled.
                    if (number.length() > 0) {
                        if (CodeActions.isContact(this, number)) {
                            ToastUtil.showToast(this.getApplicationContext(), R.string.number_exists);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.INSERT");
                            // Opens the system new-contact screen with the number prefilled
                            // through the "phone" extra.
                            intent.setData(Uri.parse("content://com.android.contacts/contacts"));
                            intent.putExtra("phone", number);
                            ToastUtil.startActivitySafely(this, intent);
                        }
                    }

                    if (this.threadCursor != null) {
                        this.threadCursor.close();
                    }
                    handled = true;
                    break;
                }
                case 1: {
                    // Uri.fromParts encodes the number as the scheme-specific part, so characters
                    // such as # survive. ACTION_DIAL only fills in the dialer and places no call.
                    Uri uri = Uri.fromParts("tel", this.threadCursor.getString(1), null);
                    ToastUtil.startActivitySafely(this, new Intent("android.intent.action.DIAL", uri));
                    if (this.threadCursor != null) {
                        this.threadCursor.close();
                    }
                    handled = true;
                    break;
                }
                case 2:
                    // Nothing is deleted here; DeleteThreadListener acts only after the user
                    // confirms.
                    showConfirmDialog(new DeleteThreadListener(this, this.threadId), true);
                    if (this.threadCursor != null) {
                        this.threadCursor.close();
                    }
                    handled = true;
                    break;
                case 3: {
                    // The dialog is stored in the field before BackupThread starts, so
                    // getProgressDialog can reach it while the backup runs. Cancelling it goes to
                    // ProgressCancelListener.
                    this.progressDialog = new LoadingDialog(this);
                    this.progressDialog.setMessage(this.getResources().getString(R.string.processing_wait));
                    this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                    this.progressDialog.show();
                    long backupThreadId = this.threadId;
                    new BackupThread(this, backupThreadId).start();
                    if (this.threadCursor != null && !this.threadCursor.isClosed()) {
                        this.threadCursor.close();
                    }
                    handled = true;
                    break;
                }
                case 4:
                    // Here threadCursor stays open on its first row. exportMessages reads columns
                    // 0 and 1 from such a row without moving it.
                    new AlertDialogBuilder(this).setTitle(R.string.vip_export_title)
                            .setItems(R.array.vip_export_formats, new DialogDeleteClickListener(this))
                            .setNegativeButton(android.R.string.cancel, new DialogCancelClickListener(this))
                            .show();
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Moves the adapter cursor to the row tapped in onItemClick, then runs action 0 (forward the
     * body), 1 (confirm deleting this message by _id), 2 (copy the body) or 3 (restore the
     * message). Returns false when the cursor is null or empty, or the position no longer exists.
     */
    public boolean handleMessageMenu(int action) {
        boolean handled = false;
        Cursor cursor = this.adapter.getCursor();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToPosition(this.selectedPosition)) {
            switch (action) {
                case 0: {
                    // The "sms:" URI has no recipient, so the user picks one in the messaging app;
                    // only the body is prefilled.
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("sms:"));
                    intent.putExtra("sms_body", cursor.getString(3));
                    this.startActivity(intent);
                    handled = true;
                    break;
                }
                case 1:
                    showConfirmDialog(new DeleteMessageListener(this, cursor.getLong(0)), false);
                    handled = true;
                    break;
                case 2:
                    ((ClipboardManager) this.getSystemService("clipboard")).setText(cursor.getString(3));
                    // Column 3 is the body, which was just placed on the clipboard.
                    ToastUtil.showToast(this.getApplicationContext(), R.string.vip_copied);
                    handled = true;
                    break;
                // Case 3 never sets handled, so the method returns false even after the restore
                // and reload.
                case 3:
                    // The updating preference is raised only around the restoreMessage call.
                    AppPrefs.setUpdating(this, true);
                    BlacklistManager.getInstance(this).restoreMessage(cursor.getLong(0));
                    AppPrefs.setUpdating(this, false);
                    this.startLoading();
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * The extras must be read before the title is set, because the title falls back to the address
     * when no "name" extra is given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects it afterwards.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.vip_msg_thread);
        // With DEFAULT_KEYS_DIALER, typing digits that no view handles opens the dialer with them.
        this.setDefaultKeyMode(DEFAULT_KEYS_DIALER);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.threadId = extras.getLong("threadId");
            this.address = extras.getString("address");
            if (extras.containsKey("name")) {
                this.contactName = extras.getString("name");
            }
        }

        this.contactResolver = new ContactResolverImpl(this);
        this.titleView = (MyTitleView) this.findViewById(R.id.mytitleview);
        this.titleView.setBackClickListener(new ThreadTitleBackListener(this));
        this.titleView.setTitleResource(R.string.vip_thread_title);
        this.titleView.addDefaultActionIcon(1, R.drawable.vip_thread_menu_icon, new ThreadTitleActionListener(this));
        this.setDefaultKeyMode(DEFAULT_KEYS_DIALER);
        if (this.contactName != null) {
            this.titleView.setTitle(this.contactName);
        } else {
            this.titleView.setTitle(this.address);
        }

        this.listView = (ListView) this.findViewById(R.id.vip_msg_list);
        this.listView.setDivider(null);
        Cursor cursor = null;

        try {
            // A failed query leaves cursor null; the adapter still gets built with the null cursor
            // and the list shows nothing.
            cursor = this.getContentResolver()
                    .query(SmsContract.CONTENT_URI, MESSAGE_PROJECTION, "thread_id=" + this.threadId, null, "date ASC");
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            cursor = null;
        }

        this.adapter = new MessageAdapter(this, this, R.layout.vip_msg_row, cursor);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        if (cursor != null) {
            // Moves the list to its end, where ascending date order puts the newest message.
            this.listView.setSelection(cursor.getCount());
        }

        this.messageInput = (EditText) this.findViewById(R.id.vip_msg_input);
        this.inputBar = (LinearLayout) this.findViewById(R.id.vip_msg_input_bar);
        this.messageInput.setOnFocusChangeListener(new InputFocusListener(this));
        // a saved draft has the form "threadId#text"
        if (!TextUtils.isEmpty(draft) && draft.contains("#")) {
            // Only the text between the first and second '#' is restored. "12#hello" in thread 12
            // restores "hello"; the same draft in thread 7 is ignored.
            String[] parts = draft.split("#");
            if (parts[0].equals("" + this.threadId)) {
                this.messageInput.setText(parts[1]);
            }
        }

        // The watcher is added after the draft is restored, so restoring the draft does not
        // trigger it.
        this.messageInput.addTextChangedListener(new InputTextWatcher(this));
        ((Button) this.findViewById(R.id.vip_msg_send)).setOnClickListener(new SendClickListener(this));
        // The keyboard stays hidden until the user taps the input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        // The receiver is non-null only if onResume ran while unlocked; any error from
        // unregistering is swallowed.
        if (this.receiver != null) {
            try {
                this.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ToastUtil.closeCursor(this.adapter);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must be stored before the menu shows, because the menu choice is handled
        // later through MenuConfirmListener.
        this.selectedPosition = position;
        new AlertDialogBuilder(this).setTitle(R.string.dialog_tip)
                .setItems(R.array.vip_message_menu, new MenuConfirmListener(this))
                .setNegativeButton(R.string.cancel, new MenuCancelListener(this))
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While locked, the unlock screen gets this class's name, and no receiver is registered.
        // The receiver is only unregistered in onDestroy, so it keeps receiving while the activity
        // is paused.
        if (VipState.isLocked) {
            Intent intent = new Intent(this, EnterVip.class);
            intent.putExtra("ActivityName", this.getClass().getName());
            this.startActivity(intent);
        } else if (this.receiver == null) {
            this.receiver = new IncomingMessageReceiver(this, null);
            IntentFilter filter = new IntentFilter("com.belvatro.safe.vip.newmsg");
            // Priority 1000 puts this receiver early among ordered receivers of the
            // "com.belvatro.safe.vip.newmsg" action.
            filter.setPriority(1000);
            this.receiver.setOrderedHint(true);
            this.registerReceiver(this.receiver, filter);
        }
    }
}
