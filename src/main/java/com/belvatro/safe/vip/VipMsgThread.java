/*
 * Shows the messages of one thread from VipMessagesUri.a, oldest first, for the threadId and
 * address passed in the launching intent, with a per-message action dialog and thread-level
 * actions. onCreate reads the extras, titles the screen with the contact name or the address, and
 * fills MessageAdapter. A tap saves selectedPosition and opens a choice dialog backed by
 * ItemActionListener. handleThreadAction reads the thread's row from VipRulesUri.a for adding to
 * contacts, dialing, deleting, a background export or an export-format picker, and exportMessages
 * writes the thread to a .txt or .csv file under /sdcard. A receiver for the new-message broadcast
 * is registered in onResume and removed in onDestroy.
 */
package com.belvatro.safe.vip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.BlockListManager;
import unnamed.ContactNameLookup;
import unnamed.ContactNameResolver;
import unnamed.DateFormatter;
import unnamed.ErrorLogger;
import unnamed.ItemStore;
import unnamed.LoadingDialog;
import unnamed.MessageAdapter;
import unnamed.MessageHandler;
import unnamed.NewMessageReceiver;
import unnamed.StorageUtils;
import unnamed.VipMessagesUri;
import unnamed.VipRulesUri;
import unnamed.ThreadTitleAction;
import unnamed.SendClickListener;
import unnamed.ProgressCancelListener;
import unnamed.ExportThread;
import unnamed.CancelClickListener;
import unnamed.ExportOptionListener;
import unnamed.CancelItemListener;
import unnamed.ItemActionListener;
import unnamed.DeleteMessageListener;
import unnamed.DeleteThreadListener;

public class VipMsgThread extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The index order matters: 0 is _id, 1 phone_number, 2 date, 3 body and 4 direction, and
	 * handleItemAction reads the id at 0 and the body at 3.
	 */
	static final String[] projection = new String[] { "_id", 
		   "phone_number", "date",
		   "body", "direction" };

	private ListView listView = null;
	MessageAdapter adapter = null;
	public String address = null;
	private String contactName = null;
	/**
	 * Stays 0 when the intent has no extras or no threadId key, so the query then asks for
	 * thread_id=0.
	 */
	private long threadId;
	private EditText messageInput = null;
	/**
	 * Created once on the first onResume; the null check stops a second registration on later
	 * resumes.
	 */
	private NewMessageReceiver receiver = null;
	private ContactNameResolver nameResolver;
	private Handler handler = new MessageHandler(this);
	private MyTitleView titleView;
	private LoadingDialog progressDialog;
	/**
	 * Set by onItemClick and used by handleItemAction to find the tapped message.
	 */
	private int selectedPosition;

	// Accessors used by the listener, thread and handler classes of this screen.
	public static EditText getMessageInput(VipMsgThread thread) {
		return thread.messageInput;
	}

	public static void runExport(VipMsgThread thread, int option, Cursor c) {
		thread.exportMessages(option, c);
	}

	public static Handler getHandler(VipMsgThread thread) {
		return thread.handler;
	}

	public static LoadingDialog getProgressDialog(VipMsgThread thread) {
		return thread.progressDialog;
	}

	public static long getThreadId(VipMsgThread thread) {
		return thread.threadId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vip_msg_thread_activity);
		setDefaultKeyMode(Activity.DEFAULT_KEYS_DIALER);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			threadId = extras.getLong("threadId");
			address = extras.getString("address");
			if (extras.containsKey("name")) {
				contactName = extras.getString("name");
			}
		}

		nameResolver = new ContactNameLookup(this);
		titleView = new MyTitleView(this);
		titleView.setTitleResource(R.string.vip_history_sms);
		titleView.addDefaultActionIcon(1, 2130838192,
				new ThreadTitleAction(this));
		setDefaultKeyMode(Activity.DEFAULT_KEYS_DIALER);

		if (contactName != null) {
			titleView.setTitle(contactName);
		} else {
			titleView.setTitle(address);
		}
		listView = (ListView) findViewById(R.id.vip_msg_thread_listview);
		listView.setDivider(null);

		// The thread id is appended to the selection. Date ASC puts the oldest message first, so
		// setSelection(count) below scrolls to the newest one.
		Cursor cursor = getContentResolver().query(VipMessagesUri.a, projection,
				"thread_id=" + threadId, null,
				"date ASC");
		adapter = new MessageAdapter(this, this, R.layout.vip_msg_item, cursor);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSelection(cursor.getCount());
		messageInput = (EditText) findViewById(R.id.vip_msg_thread_input);
		Button sendButton = (Button) findViewById(R.id.vip_msg_thread_send_button);
		sendButton.setOnClickListener(new SendClickListener(this));
		// Keeps the soft keyboard hidden when the screen opens, even though the input field is
		// present.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	
	/**
	 * Returns true only when the thread's row exists in VipRulesUri.a and command is 0 to 4.
	 * Command 0 adds the number to contacts, or shows a toast when ItemStore.b is true; 1 dials; 2
	 * asks before deleting the thread; 3 exports on an ExportThread behind a progress dialog; 4
	 * offers the export formats.
	 */
	public boolean handleThreadAction(int command) {
		boolean performed = false;
		Cursor cursor = getContentResolver().query(VipRulesUri.a,
				VipRecentMessags.a,
				BaseColumns._ID + "=" + threadId, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			switch (command) {
			case 0: {
				String address = cursor.getString(1);
				// An empty address does nothing, but command 0 still counts as performed.
				if (address.length() > 0) {

					if (!ItemStore.b(
							this, address)) {
						{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_INSERT);
							intent.setData(Uri
									.parse("content://com.android.contacts/contacts"));
							intent.putExtra("phone", address);
							startActivity(intent);
						}
					} else {
						Toast.makeText(VipMsgThread.this, getString(R.string.call_called), Toast.LENGTH_LONG).show();
					}
				}

			}				
			    performed = true;
				break;

			case 1: {
				Uri uri = Uri.fromParts("tel", cursor.getString(1), null);
				startActivity(new Intent("android.intent.action.DIAL", uri));
				performed = true;
			}
				break;
			case 2:
				showConfirm(new DeleteThreadListener(this, threadId), true);
				performed = true;
				break;
			case 3: {
				progressDialog = new LoadingDialog(VipMsgThread.this);
				progressDialog.setMessage(getResources().getString(
						R.string.loading));
				progressDialog.setOnCancelListener(new ProgressCancelListener(this));
				progressDialog.show();
				long threadId = this.threadId;

				ExportThread exportThread = new ExportThread(this, threadId);
				exportThread.start();

				performed = true;
			}
				break;
			case 4: {
				new AlertDialogBuilder(VipMsgThread.this)
						.setTitle(R.string.sms_export)
						.setItems(R.array.export_items,
								new ExportOptionListener(this, cursor))
						.setNegativeButton(android.R.string.cancel,
								new CancelClickListener(this))
						.show();
				performed = true;
			}
				break;

			}
		}
		// For command 4 the cursor stays open, because ExportOptionListener holds it for later; in
		// every other case it is closed here.
		if (cursor != null && !(command == 4 && performed)) {
			cursor.close();
		}
		return performed;
	}

	/**
	 * Command 0 forwards the body through an SMS compose screen, 1 asks before deleting the
	 * message by its id, and 2 copies the body to the clipboard; these three return true. Command
	 * 3 passes the message id to BlockListManager.d and returns false, as does any case where the
	 * cursor is empty or the position is gone.
	 */
	public boolean handleItemAction(int command) {
		boolean performed = false;

		Cursor cursor = adapter.getCursor();
		if (cursor != null && cursor.getCount() > 0
				&& cursor.moveToPosition(selectedPosition)) {
			switch (command) {
			case 2: {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(cursor.getString(3));

				Toast.makeText(this, R.string.copy_to_clipbd_message, Toast.LENGTH_SHORT).show();

			}
				return true;

			case 1: {
				showConfirm(new DeleteMessageListener(this, 
						cursor.getLong(0)), false);
				return true;

			}

			case 0: {
				String text = cursor.getString(3);
				final Intent intent = new Intent("android.intent.action.SENDTO",
						Uri.parse("sms:"));
				intent.putExtra("sms_body", text);
				startActivity(intent);

				return true;
			}

			case 3:
				BlockListManager.getInstance(this)
						.d(cursor.getLong(0));

				break;
			}
		}
		return performed;
	}

	/**
	 * Needs StorageUtils.hasSdcard() to be true, or it only shows the no-storage toast. Writes nothing and
	 * shows nothing if c is empty. Option 0 gives .txt and any other option .csv.
	 */
	private void exportMessages(final int option, Cursor c) {
		boolean success = StorageUtils.hasSdcard();
		if (success) {
			if (c.getCount() > 0) {
				// Reads c at its current position, so c must already be on the thread's row; its
				// column 0 becomes the thread_id for the message query below.
				String sender = c.getString(1);
				String senderContact = nameResolver.getContactName(sender);
				String body;
				long threadId = c.getLong(0);
				String path = "/sdcard/messagestore_";
				// The file name carries the current time down to the second, then .txt for option
				// 0 or .csv otherwise.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date(System.currentTimeMillis());
				String d = format.format(date);
				String savePath = new String();
				path += d;

				if (option == 0) {
					path += ".txt";
				} else {
					path += ".csv";
				}
				FileWriter fw = null;
				try {
					File file = new File(path);
					fw = new FileWriter(file);
					BufferedWriter bw = new BufferedWriter(fw);
					int type;
					String date1;
					// Only the text format gets a header block with the number and the contact
					// name.
					if (option == 0) {
						bw.write("/***********************/\r\n");
						bw.write(sender + "\r\n");
						bw.write(senderContact + "\r\n");

						bw.write("/***********************/\r\n");
						bw.write("\r\n\r\n");
					}
					String[] WhiteProjection = new String[] { "_id", 
							   "phone_number", "date",
							   "body", "direction" };

					
					Cursor cursor = getContentResolver().query(VipMessagesUri.a,WhiteProjection
							, "thread_id=" + threadId, null, 
							"date");
					if (cursor != null) {
						while (cursor.moveToNext()) {
							// The direction column (1 received) picks each message's label: the
							// other side in text is the contact's name in CSV.
							type = cursor.getInt(4);
							date1 = DateFormatter.format(this,
									cursor.getLong(2), true);
							if (option == 0) {
								if (type == 1) {
									bw.write(getResources().getString(
											R.string.sms_he));
								} else {
									bw.write(getResources().getString(
											R.string.sms_me));
								}
								bw.write(date1 + "\r\n");
								bw.write(cursor.getString(3));
								bw.write("\r\n");
							} else {
								if (type == 1) {
									bw.write(senderContact);
								} else {
									bw.write(getResources().getString(
											2131427442));
								}
								// Each CSV line is label, tab, date, tab and the quoted body with
								// its inner quotes doubled, so He said "hi" becomes "He said
								// ""hi""".
								bw.write("\t" + date1 + "\t\"");
								body = cursor.getString(3);
								bw.write(body.replace("\"", "\"\""));
								bw.write("\"");
							}
							bw.write("\r\n");
						}
						cursor.close();
					}
					// Closing the BufferedWriter flushes it to the file before the success toast
					// shows the path.
					bw.close();
					Toast.makeText(
							this,
							getResources().getString(R.string.export_success)
									+ path, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					// On any exception the underlying FileWriter is closed if it was opened, the
					// error is logged, and a failure toast replaces the success one.
					if (fw != null) {
						try {
							fw.close();
						} catch (IOException ignored) {
						}
					}
					ErrorLogger.log(e);
					Toast.makeText(this, getResources().getString(R.string.export_faild), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_sdcard),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * isThread picks the whole-thread or single-message text. The listener runs only on the
	 * positive button; the negative button has no listener and just closes the dialog.
	 */
	private void showConfirm(DialogInterface.OnClickListener listener, boolean isThread) {
		AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
		alertDialog.setTitle(R.string.sms_delete_message);
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton(R.string.confirm, listener);
		alertDialog.setNegativeButton(R.string.sms_send_ask, null);
		alertDialog.setMessage(isThread ? R.string.delete_thread_message: R.string.delete_message);
		alertDialog.show();
	}

	/**
	 * The position is saved before the choice dialog opens, because handleItemAction reads it
	 * after a choice is made.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		this.selectedPosition = position;
		AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
		alertDialog.setTitle(R.string.alertTitle);
		alertDialog.setItems(R.array.msg_thread_items, new ItemActionListener(this));
		alertDialog.setNegativeButton(R.string.cancel,new CancelItemListener(this));
		alertDialog.show();
	}

	/**
	 * Priority 1000 and the ordered hint let this receiver take part in the ordered new-message
	 * broadcast.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (receiver == null) {
			receiver = new NewMessageReceiver(this,null);
			IntentFilter intent = new IntentFilter("com.belvatro.safe.vip.newmsg");
			intent.setPriority(1000);
			receiver.setOrderedHint(true);
			registerReceiver(receiver, intent);
		}
	}

	/**
	 * Unregisters the receiver registered in onResume.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}


}
