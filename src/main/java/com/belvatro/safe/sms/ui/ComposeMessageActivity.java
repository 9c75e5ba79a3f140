/*
 * Shows one SMS/MMS conversation for the number or semicolon-separated numbers passed in the
 * launching intent, and lets the user send, archive or delete its messages and keep a draft.
 * onCreate builds the views, a worker-thread handler, the query handler and observers on the sms
 * and mms providers. onResume reads the intent extras, resolves the thread id, sets the title and
 * the single- or dual-SIM layout, then queries messages, marks unread ones read and starts the
 * send service. The many static accessors let the listener, thread and handler helper classes read
 * and change this activity's private state. Work posted back to the UI goes through numbered
 * messages on uiHandler, and every finish() saves the draft first.
 */
package com.belvatro.safe.sms.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.NotifyUnReadSmsService;
import com.belvatro.safe.service.SendMessageService;
import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.sms.view.SmsTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AreaCodeHelper;
import unnamed.ArchiveClickListener;
import unnamed.BackClickListener;
import unnamed.BlacklistManager;
import unnamed.CallClickListener;
import unnamed.CodeActions;
import unnamed.ComposeHandler;
import unnamed.ContactMenuCancelListener;
import unnamed.ContactMenuListener;
import unnamed.ContactNameResolver;
import unnamed.DateFormatter;
import unnamed.DeleteAllClickListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteThreadTask;
import unnamed.DeviceStateChecker;
import unnamed.DualSimHelper;
import unnamed.LoadingThread;
import unnamed.MarkHarassClickListener;
import unnamed.MarkNonHarassClickListener;
import unnamed.MarkReadThread;
import unnamed.MessageListAdapter;
import unnamed.MessageLongClickListener;
import unnamed.MessageMenuCallback;
import unnamed.MessageObserver;
import unnamed.MessageQueryHandler;
import unnamed.MessageTextWatcher;
import unnamed.MmsItem;
import unnamed.NumberMenuCancelListener;
import unnamed.NumberMenuListener;
import unnamed.SafeProgressDialog;
import unnamed.SaveDraftThread;
import unnamed.SendClickListener;
import unnamed.SimOneClickListener;
import unnamed.SimSmsSender;
import unnamed.SimSmsSenderFactory;
import unnamed.SimTwoClickListener;
import unnamed.SmsItem;
import unnamed.SqlErrorReporter;
import unnamed.ThreadIdResolver;
import unnamed.TitleActionListener;
import unnamed.ToastUtil;
import unnamed.WorkerThread;

// 短信对话界面
public class ComposeMessageActivity extends AbstractActivity implements MessageMenuCallback {

	/**
	 * Builds a number/body/date/type map from the cursor's current row, with column 0 telling
	 * "sms" rows apart from the rest. An SMS takes its body from column 4 and its date in
	 * milliseconds from column 5. Every other row is treated as MMS, whose column 14 holds
	 * seconds. Both branches put type "0".
	 */
	public HashMap buildMessageMap(Cursor c) {
		HashMap messageMap = new HashMap();
		messageMap.put("number", phoneNumber);
		String type = c.getString(0);

		if ("sms".equals(type)) {
			// sms
			Long date = c.getLong(5);
			messageMap.put("body", c.getString(4));
			messageMap.put("date", Long.toString(date));
			messageMap.put("type", "0");
		} else {
			// mms
			Long date = c.getLong(14) * 1000L;
			messageMap.put("date", Long.toString(date));
			int msg_box = c.getInt(17);
			// A box value of 130 takes the body from column 26 as is; any other box value builds
			// the text from columns 12 and 13, using the empty-snippet string when nothing comes
			// back.
			if (130 == msg_box) {
				messageMap.put("body", c.getString(26));
			} else {
				String body = DateFormatter.getMmsText(c, 12, 13);
				messageMap.put("body", TextUtils.isEmpty(body) ? context
						.getString(R.string.sms_empty_snippet) : body);
			}
			messageMap.put("type", "0");
		}
		return messageMap;
	}

	/**
	 * The map is built from the cursor's current row before the cursor is stored, so the caller
	 * must position the cursor first. The lookup result is delivered through uiHandler.
	 */
	public void setCursor(Cursor c) {
		areaCodeHelper.lookup(buildMessageMap(c), uiHandler);
		this.cursor = c;
	}

	// 标记未读为已读
	public void markUnreadAsRead() {
		// unreadSms comes from the "sms_unread" extra read in onResume, so no read-marking thread
		// starts unless the intent asked for it.
		if (unreadSms) {
			new MarkReadThread(this).start();
		}
	}

	// 保存草稿或删除草稿
	public void saveOrDeleteDraft(String draft) {
		// Whitespace-only text counts as blank, so typing only spaces deletes any stored draft
		// instead of saving it. A nonblank draft updates the existing draft row, found by its id,
		// or inserts one. Message 15 goes to uiHandler only after a save, never after a delete.
		String body = draft.trim();
		if (!TextUtils.isEmpty(body)) {
			if (BlacklistManager.hasDraft(context, threadId)) {
				String rid = BlacklistManager.getDraftId(context, threadId);
				BlacklistManager.updateDraft(context, rid, threadId, body);
			} else {
				BlacklistManager.insertDraft(context, threadId, body);
			}
			uiHandler.sendEmptyMessage(15);
		} else {
			if (BlacklistManager.hasDraft(context, threadId)) {
				String rid = BlacklistManager.getDraftId(context, threadId);
				if (!TextUtils.isEmpty(rid)) {
					// The draft row is removed with the same deleteSms call used for ordinary
					// messages, and only when a nonempty id is found.
					BlacklistManager.deleteSms(context, Long.parseLong(rid));
				}
			}
		}
	}

	/**
	 * Called from onResume before the conversation is queried.
	 */
	public void startDeleteThread() {
		new DeleteThreadTask(this).start();
	}

	/**
	 * 记录与上一个显示时间相隔五分钟以内的消息。
	 * 
	 * @param c
	 *            对话中的消息
	 */
	public void collectThreadIds(Cursor c) {
		// The set is rebuilt from scratch on each call; a null or empty cursor leaves it empty.
		// Each added value is column 1, the id that the delete paths use. The anchor (firstTime)
		// moves only when a row is more than five minutes past it. For rows at 0:00, 0:03, 0:07
		// and 0:09, 0:03 is added, 0:07 becomes the new anchor, and 0:09 is added.
		threadIdSet.clear();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// A time of 0 means no anchor yet, so a row whose time is 0 never sets one and the
			// next row starts the run.
			Long firstTime = 0L;
			Long secondTime = 0l;

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				String tid = c.getString(1);
				String type = c.getString(0);

				if ("sms".equals(type)) {
					secondTime = c.getLong(5);
					if (firstTime > 0) {
						//5分钟内的短信认为是一次
						if (secondTime - firstTime <= 5 * 60 * 1000) {
							threadIdSet.add(tid);
						} else {
							firstTime = secondTime;
						}
					} else {
						firstTime = secondTime;
					}
				} else {
					// The MMS time is in seconds and is scaled to milliseconds so it can be
					// compared with SMS anchors.
					secondTime = c.getLong(14) * 1000;
					if (firstTime > 0) {
						//5分钟内的彩信认为是一次
						if (secondTime - firstTime <= 5 * 60 * 1000) {
							threadIdSet.add(tid);
						} else {
							firstTime = secondTime;
						}
					} else {
						firstTime = secondTime;
					}
				}
			}
		}
	}

	/**
	 * Set to this activity in onCreate; the helper classes reach it through getActivityContext.
	 */
	private Context context;
	private AreaCodeHelper areaCodeHelper;
	private String contactName;
	private MessageListAdapter adapter;
	/**
	 * From the "thread_id" extra or resolved from the phone number in onResume. It can stay null
	 * or empty when resolution fails, and then the conversation's thread id is left unset.
	 */
	private String threadId;
	/**
	 * phoneNumber split on ";". More than one entry switches sending, the title and the popup menu
	 * to group mode.
	 */
	private String[] recipients;
	private Conversation conversation;
	private MessageQueryHandler queryHandler;
	private MessageObserver contentObserver;
	/**
	 * The cursor last handed to setCursor.
	 */
	private Cursor cursor;
	/**
	 * Set to true only at the end of loadAllMessages.
	 */
	private boolean conversationLoaded;
	public SafeProgressDialog progressDialog;
	// for handle message
	private ArrayList smsItems;
	private ArrayList mmsItems;
	/**
	 * Holds the ids collected by collectThreadIds.
	 */
	private HashSet threadIdSet;
	private ArrayList pendingList;
	/**
	 * uiHandler is created in the constructor, so it exists before onCreate. workerHandler runs on
	 * the WorkerThread looper started in onCreate and is quit in onDestroy.
	 */
	private Handler uiHandler;
	private Handler workerHandler;

	// UI
	private LinearLayout singleSimLayout;
	private LinearLayout dualSimLayout;
	private Button buttonOne;
	private Button buttonTwo;
	private SmsTitleView titleView;
	private TextView subtitleView;
	private ListView messageListView;
	private EditText messageEditText;
	private Button sendButton;
	private PopupWindow popupWindow;
	private String draftText;

	private final int optionOne = 1;
	private final int optionTwo = 2;
	private final int optionThree = 4;
	private String phoneNumber;
	private boolean multiRecipient;
	private boolean unreadSms;
	private boolean fromNotify;
	/**
	 * While false, onContentChanged is ignored. onResume and archiveCursorMessage set it to false,
	 * and the helpers can change it through setContentEnabled.
	 */
	private boolean contentEnabled;
	/**
	 * One slot shared by the delete dialog and both long-press menus, so the menus can check
	 * whether any of them is still showing.
	 */
	private AlertDialog dialog;

	// 双卡功能标注，是否启用
	private boolean dualSimEnabled;
	// 当前激活的卡
	private int defaultSimSlot;

	public static boolean sActive;

	public ComposeMessageActivity() {
		unreadSms = false;
		multiRecipient = false;
		draftText = "";
		contentEnabled = true;
		dialog = null;
		smsItems = new ArrayList();
		mmsItems = new ArrayList();
		threadIdSet = new HashSet();
		pendingList = new ArrayList();

		dualSimEnabled = false;
		defaultSimSlot = -1;

		uiHandler = new ComposeHandler(this);
	}

	// 供辅助类访问的方法
	public static AlertDialog setDialog(ComposeMessageActivity activity, AlertDialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	public static String setDraftText(ComposeMessageActivity activity, String text) {
		activity.draftText = text;
		return text;
	}

	public static ArrayList setPendingList(ComposeMessageActivity activity, ArrayList list) {
		activity.pendingList = list;
		return list;
	}

	public static HashSet getThreadIdSet(ComposeMessageActivity activity) {
		return activity.threadIdSet;
	}

	public static void showDeleteDialog(ComposeMessageActivity activity, Cursor cursor) {
		activity.showDeleteDialog(cursor);
	}

	public static void showPopupMenu(ComposeMessageActivity activity, View view) {
		activity.showPopupMenu(view);
	}

	public static boolean setContentEnabled(ComposeMessageActivity activity, boolean enabled) {
		activity.contentEnabled = enabled;
		return enabled;
	}

	public static MessageListAdapter getAdapter(ComposeMessageActivity activity) {
		return activity.adapter;
	}

	public static boolean isMultiRecipient(ComposeMessageActivity activity) {
		return activity.multiRecipient;
	}

	public static ListView getMessageListView(ComposeMessageActivity activity) {
		return activity.messageListView;
	}

	public static boolean isContentEnabled(ComposeMessageActivity activity) {
		return activity.contentEnabled;
	}

	public static void queryMessages(ComposeMessageActivity activity) {
		activity.queryMessages();
	}

	public static AreaCodeHelper getAreaCodeHelper(ComposeMessageActivity activity) {
		return activity.areaCodeHelper;
	}

	public static Cursor getCursor(ComposeMessageActivity activity) {
		return activity.cursor;
	}

	public static Context getActivityContext(ComposeMessageActivity activity) {
		return activity.context;
	}

	public static String getDraftText(ComposeMessageActivity activity) {
		return activity.draftText;
	}

	public static EditText getMessageEditText(ComposeMessageActivity activity) {
		return activity.messageEditText;
	}

	public static boolean isConversationLoaded(ComposeMessageActivity activity) {
		return activity.conversationLoaded;
	}

	public static String getThreadId(ComposeMessageActivity activity) {
		return activity.threadId;
	}

	public static boolean isFromNotify(ComposeMessageActivity activity) {
		return activity.fromNotify;
	}

	public static Handler getUiHandler(ComposeMessageActivity activity) {
		return activity.uiHandler;
	}

	public static TextView getSubtitleView(ComposeMessageActivity activity) {
		return activity.subtitleView;
	}

	public static AlertDialog getDialog(ComposeMessageActivity activity) {
		return activity.dialog;
	}

	public static String getPhoneNumber(ComposeMessageActivity activity) {
		return activity.phoneNumber;
	}

	public static PopupWindow getPopupWindow(ComposeMessageActivity activity) {
		return activity.popupWindow;
	}

	public static void send(ComposeMessageActivity activity) {
		// -1 means no slot chosen: with dual SIM, sendMessage falls back to defaultSimSlot, and
		// canSend refuses while that is -1.
		activity.sendMessage(-1);
	}

	// The cursor holds the one message to delete: column 0 "sms" or "mms", column 1 its id.
	public static void deleteMessage(ComposeMessageActivity activity, Cursor cursor) {
		if ("sms".equals(cursor.getString(0))) {
			BlacklistManager.deleteSms(activity.context, Long.valueOf(cursor.getLong(1)));
		} else {
			BlacklistManager.deleteMms(activity.context, Long.valueOf(cursor.getLong(1)));
		}
		// Requery so the list reflects the deletion.
		activity.queryMessages();
	}

	// 初始化界面
	public void initViews() {
		// Needs setContentView to have run, and must come before bindAdapter, which uses the list
		// view and the adapter created here.
		titleView = (SmsTitleView) findViewById(R.id.secure_title);
		titleView.setActionListener(new TitleActionListener(this));
		initTitleBar();

		subtitleView = (TextView) findViewById(R.id.compose_subtitle);
		messageEditText = (EditText) findViewById(R.id.message_edit);
		messageEditText.addTextChangedListener(new MessageTextWatcher(this));

		// The adapter starts with no cursor; the query started from onResume supplies the rows.
		adapter = new MessageListAdapter(this, null);
		adapter.setMenuCallback(this);

		messageListView = (ListView) findViewById(R.id.message_list);
		messageListView
				.setOnItemLongClickListener(new MessageLongClickListener(this));

		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(new SendClickListener(this));

		singleSimLayout = (LinearLayout) findViewById(R.id.single_sim_content);
		dualSimLayout = (LinearLayout) findViewById(R.id.dual_sim_content);
		buttonOne = (Button) findViewById(R.id.sim_slot_one);
		buttonOne.setOnClickListener(new SimOneClickListener(this));
		buttonTwo = (Button) findViewById(R.id.sim_slot_two);
		buttonTwo.setOnClickListener(new SimTwoClickListener(this));
	}

	// 初始化标题头
	private void initTitleBar() {
		titleView.setButton(1, R.drawable.harass_menu_icon, new BackClickListener(this));
	}

	public void bindAdapter() {
		messageListView.setAdapter(adapter);
		messageListView.setOnCreateContextMenuListener(this);
	}

	// 查询对话中的消息
	private void queryMessages() {
		// No query runs while the conversation has no URI. The thread id is handed to queryHandler
		// along with the query, which sorts by date ascending. An SQLiteException is passed to
		// SqlErrorReporter instead of propagating.
		Uri uri = conversation.getUri();
		if (uri != null) {
			long token = conversation.getThreadId();
			try {
				queryHandler.startQuery(0, Long.valueOf(token), uri,
						MessageListAdapter.PROJECTION, null, null, " date asc");
			} catch (SQLiteException e) {
				SqlErrorReporter.report(
						ComposeMessageActivity.this, e);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 1 that reports "no_message" closes this conversation with
		// RESULT_OK, unless a draft still exists for the thread.
		if (resultCode == RESULT_OK && requestCode == 1) {
			boolean nomessage = data.getBooleanExtra("no_message", false);
			if (nomessage
					&& !BlacklistManager.hasDraft(context, threadId)) {
				setResult(RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The maximum is the adapter's row count. loadAllMessages posts message 1 with a running count
	 * from 1 up to the number of SMS plus MMS items, which reaches this maximum when every row was
	 * read. Message 0 then starts the worker's job.
	 */
	public void showProgressDialog() {
		progressDialog = new SafeProgressDialog(context);
		progressDialog.setProgressStyleType(1);
		progressDialog.setTitleText(context.getResources().getString(
				R.string.archive_progress_title));
		progressDialog.setMaxValue(adapter.getCount());
		progressDialog.setCurrentValue(0);
		progressDialog.setCancelableFlag(false);
		progressDialog.show();

		workerHandler.sendEmptyMessage(0);
	}

	// 加载所有消息
	public void loadAllMessages() {
		// Archives every message in the conversation. The content observer is paused first, so the
		// deletes below are not each reported back as changes. A failure while reading the cursor
		// is swallowed, and only the rows read before it are archived.
		smsItems.clear();
		mmsItems.clear();
		contentObserver.setPaused(true);
		adapter.resetItems();

		Cursor c = adapter.currentCursor();
		if (c != null && c.getCount() > 0) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String type = c.getString(0);
					if ("sms".equalsIgnoreCase(type)) {
						SmsItem item = new SmsItem(this);
						item.id = c.getLong(1);
						item.checked = true;
						item.body = c.getString(4);
						// tag
						int boxType = c.getInt(8);
						// Box types 0 and 1 give tag 1, any other value tag 2. SMS rows read the
						// box from column 8 and MMS rows from column 18.
						if (boxType == 1 || boxType == 0) {
							item.tag = 1;
						} else {
							item.tag = 2;
						}
						smsItems.add(item);
					} else {
						MmsItem item = new MmsItem();
						item.id = c.getLong(1);
						String body = DateFormatter.getMmsText(c, 12, 13);
						item.body = TextUtils.isEmpty(body) ? context
								.getString(R.string.sms_empty_snippet) : body;
						// tag
						int boxType = c.getInt(18);
						if (boxType == 1 || boxType == 0) {
							item.tag = 1;
						} else {
							item.tag = 2;
						}
						mmsItems.add(item);
					}

					c.moveToNext();
				}
			} catch (Exception e) {
			}
		}

		// Message 16 is posted with a one-second delay, before any record is written.
		uiHandler.sendEmptyMessageDelayed(16, 1000);

		// Every SMS item was created with checked = true, so each one is recorded as type 21 with
		// the current time and then deleted.
		for (int i = 0; i < smsItems.size(); i++) {
			SmsItem item = (SmsItem) smsItems.get(i);

			if (item.checked) {
				CodeActions.addRecord(context,
						phoneNumber, item.body, System
								.currentTimeMillis(), -1, 21, item.tag);
				BlacklistManager.deleteSms(context, Long
						.valueOf(item.id));
			}

			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = i + 1;
			uiHandler.sendMessage(msg);
		}

		int smsTotal = smsItems.size();
		for (int i = 0; i < mmsItems.size(); i++) {
			MmsItem item = (MmsItem) mmsItems.get(i);
			CodeActions.addRecord(context, phoneNumber,
					item.body, System.currentTimeMillis(), -1,
					31, item.tag);
			BlacklistManager.deleteMms(context, Long
					.valueOf(item.id));

			Message msg = new Message();
			msg.what = 1;
			// MMS progress continues after the SMS count; with 3 SMS and 2 MMS the values run 1,
			// 2, 3, then 4 and 5.
			msg.arg1 = smsTotal + i + 1;
			uiHandler.sendMessage(msg);
		}

		// Message 2 follows 20 ms later, and conversationLoaded is set after it is posted.
		uiHandler.sendEmptyMessageDelayed(2, 20);
		conversationLoaded = true;
	}

	// 发送消息
	public void sendMessage(int simSlot) {
		// simSlot is 0 or 1 when a SIM button was pressed and -1 otherwise. Each recipient gets
		// its own provider row with type 6, read 0 and this thread id. With dual SIM the new row's
		// id goes to SimSmsSender with the slot. Without dual SIM the row is only inserted, and
		// startSendService at the end starts SendMessageService when the thread has pending sends.
		String msg = messageEditText.getText().toString();
		if (canSend(msg, simSlot)) {
			ContentResolver resolver = context.getContentResolver();
			int recipientSize = recipients.length;
			boolean failed = false;

			// 如果有多个收件人
			if (recipientSize > 1) { // We are sending as group message;
				// A failure for one recipient sets failed but does not stop the loop, so the other
				// recipients are still sent to.
				for (int i = 0; i < recipientSize; i++) {
					String recipient = recipients[i];

					try {
						ContentValues values = new ContentValues();
						values.put("address", recipient);
						values.put("thread_id", threadId);
						values.put("body", msg);
						values.put("date", Long.valueOf(System
								.currentTimeMillis()));
						values.put("read", Integer.valueOf(0));
						values.put("type", Integer.valueOf(6));

						if (dualSimEnabled) {
							// 如果发送双卡短信时，没有选择发哪一张卡片，则使用默认卡片
							if (-1 == simSlot) {
								simSlot = defaultSimSlot;
							}
							
							Uri uri = resolver.insert(Uri.parse("content://sms"), values);
							long id = ContentUris.parseId(uri);
							
							// On devices whose Build.MODEL is NX507J, the row whose id follows the
							// inserted one is also deleted.
							if (Build.MODEL.equalsIgnoreCase("NX507J")) {
								BlacklistManager.deleteSms(context,
										Long.valueOf(id + 1));
							}
							
							SimSmsSender binder = SimSmsSenderFactory
									.get(context);
							if (binder != null) {
								binder.send(context, Long.toString(id),
										simSlot, true);
							}
						} else {
							resolver.insert(Uri.parse("content://sms"), values);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}
				}
			} else {
				try {
					ContentValues values = new ContentValues();
					values.put("address", phoneNumber);
					values.put("thread_id", threadId);
					values.put("body", msg);
					values.put("date", Long.valueOf(System.currentTimeMillis()));
					values.put("read", Integer.valueOf(0));
					values.put("type", Integer.valueOf(6));

					if (dualSimEnabled) {
						// 如果发送双卡短信时，没有选择发哪一张卡片，则使用默认卡片
						if (-1 == simSlot) {
							simSlot = defaultSimSlot;
						}
						Uri uri = resolver.insert(Uri.parse("content://sms"), values);
						long id = ContentUris.parseId(uri);
						
						if (Build.MODEL.equalsIgnoreCase("NX507J")) {
							BlacklistManager.deleteSms(context, Long.valueOf(id + 1));
						}
						
						SimSmsSender binder = SimSmsSenderFactory
								.get(context);
						if (binder != null) {
							binder.send(context, Long.toString(id), simSlot,
									true);
						}
					} else {
						resolver.insert(Uri.parse("content://sms"), values);
					}
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}

			// A failed insert or send keeps the text in the editor and tells the user.
			if (failed)
				ToastUtil.showShort(getApplicationContext(), R.string.sms_send_failed);
			else
				messageEditText.setText("");
			// The keyboard is hidden and the list requeried whether or not sending failed.
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			queryMessages();

			startSendService();
		}
	}

	// 可发送短信
	public boolean canSend(String msg, int simSlot) {
		// The message is trimmed first, so a whitespace-only message or the literal placeholder
		// text is rejected with a toast. With dual SIM, slot 0 or 1 needs that SIM ready, and any
		// other value needs a default slot other than -1. Without dual SIM, DeviceStateChecker
		// must report a signal.
		String body = msg.trim();
		if (TextUtils.isEmpty(body) || body.equalsIgnoreCase("输入内容")) {
			ToastUtil.showText(context, "请输入要发送的内容!");
			return false;
		} else {
			if (dualSimEnabled) {
				// 手动指定SIM卡
				if (simSlot == 0) {
					if (!DualSimHelper.getInstance(context).isSimReady(0)) {
						ToastUtil.showShort(getApplicationContext(),
								R.string.no_signal_network);
						return false;
					}
				} else if (1 == simSlot) {
					if (!DualSimHelper.getInstance(context).isSimReady(1)) {
						ToastUtil.showShort(getApplicationContext(),
								R.string.no_signal_network);
						return false;
					}
				} else {
					// 使用默认的SIM卡发送
					if (-1 == defaultSimSlot) {
						ToastUtil.showShort(getApplicationContext(),
								R.string.no_signal_network);
						return false;
					}
				}
			} else {
				// 单卡或系统短信发送
				if (!DeviceStateChecker.hasSignal(context)) {
					ToastUtil.showShort(getApplicationContext(),
							R.string.no_signal_network);
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Group conversations hide archive, both harassment marks and call. A single number shows all
	 * four, then hides the two marks when the number has a contact name. They are also hidden when
	 * the passed contactName, with its spaces removed, differs from the number ignoring case; "12
	 * 34" against "1234" keeps them. Delete-all appears only when the adapter has rows.
	 */
	public void setupPopupItems(ViewGroup popupView) {
		LinearLayout archiveItem;
		LinearLayout markNonHarassItem, markHarassItem, callItem, deleteAllItem;
		archiveItem = (LinearLayout) popupView.findViewById(R.id.archive_message);
		archiveItem.setOnClickListener(new ArchiveClickListener(this));

		markNonHarassItem = (LinearLayout) popupView.findViewById(R.id.mark_non_harass);
		markNonHarassItem.setOnClickListener(new MarkNonHarassClickListener(this));

		markHarassItem = (LinearLayout) popupView.findViewById(R.id.mark_harass);
		markHarassItem.setOnClickListener(new MarkHarassClickListener(this));

		callItem = (LinearLayout) popupView.findViewById(R.id.call);
		callItem.setOnClickListener(new CallClickListener(this));

		deleteAllItem = (LinearLayout) popupView.findViewById(R.id.delete_all);
		deleteAllItem.setOnClickListener(new DeleteAllClickListener(this));

		if (recipients.length > 1) {
			archiveItem.setVisibility(View.GONE);
			markNonHarassItem.setVisibility(View.GONE);
			markHarassItem.setVisibility(View.GONE);
			callItem.setVisibility(View.GONE);
		} else {
			archiveItem.setVisibility(View.VISIBLE);
			markNonHarassItem.setVisibility(View.VISIBLE);
			markHarassItem.setVisibility(View.VISIBLE);
			callItem.setVisibility(View.VISIBLE);

			String name = ContactNameResolver.getInstance(context).getContactName(
					phoneNumber);
			if (name != null) {
				markNonHarassItem.setVisibility(View.GONE);
				markHarassItem.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(contactName)) {
					String compactName = contactName.replace(" ", "");
					if (!compactName.equalsIgnoreCase(phoneNumber)) {
						markNonHarassItem.setVisibility(View.GONE);
						markHarassItem.setVisibility(View.GONE);
					}
				}
			}
		}

		if (adapter.getCount() > 0) {
			deleteAllItem.setVisibility(View.VISIBLE);
		} else {
			deleteAllItem.setVisibility(View.GONE);
		}
	}

	private void showPopupMenu(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.compose_popup_menu,
				null, true);

		// The popup is created focusable and given an empty BitmapDrawable background. Its items
		// are wired after it is shown.
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view);
		popupWindow.update();

		setupPopupItems(popupView);
	}

	private void showDeleteDialog(final Cursor cursor) {
		// Nothing is shown for a null or closed cursor. The cursor goes to the confirm listener,
		// which acts on it later, so it must stay open until then.
		if (cursor != null && !cursor.isClosed()) {
			dialog = new AlertDialogBuilder(context)
					.setTitle("删除")
					.setMessage("是否确定删除?")
					.setPositiveButton(R.string.dialog_delete,
							new DeleteConfirmListener(this, cursor))
					.setNegativeButton(android.R.string.cancel,
							new DeleteCancelListener(this)).create();
			dialog.show();
		}
	}

	@Override
	public void showContactMenu(View target, String name) {
		// A new menu is built only when the shared dialog is absent or hidden, so a second long
		// press cannot stack a second dialog.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialogBuilder(context)
					.setTitle(context.getResources().getString(
							R.string.dialog_select))
					.setItems(R.array.sms_contact_menu,
							new ContactMenuListener(this, name))
					.setPositiveButton(R.string.cancel,
							new ContactMenuCancelListener(this)).create();
			dialog.show();
		}
	}

	@Override
	public void showNumberMenu(View target, String phonenumber) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialogBuilder(context)
					.setTitle(context.getResources().getString(
							R.string.dialog_select))
					.setItems(R.array.sms_number_menu,
							new NumberMenuListener(this, phonenumber))
					.setPositiveButton(R.string.cancel,
							new NumberMenuCancelListener(this)).create();
			dialog.show();
		}
	}

	public void startSendService() {
		// The service starts only when BlacklistManager reports pending sends for the thread, and
		// it gets the thread id and show_notify set to true.
		if (BlacklistManager.hasPendingSend(context, threadId)) {
			Intent service = new Intent();
			service.setClass(context, SendMessageService.class);
			service.putExtra("conversation_id", threadId);
			service.putExtra("show_notify", true);

			context.startService(service);
		}
	}

	public void saveDraft() {
		// The text is read on the calling thread and written on a separate thread. RESULT_OK is
		// set at once, without waiting for the write.
		final String draft = messageEditText.getText().toString();
		new SaveDraftThread(this, draft).start();
		setResult(RESULT_OK);
	}

	public void archiveCursorMessage(Cursor cursor) {
		// Archives one row, recording its own date instead of the current time used by
		// loadAllMessages. SMS rows are recorded as 21 and MMS rows as 31, and then deleted. Any
		// exception returns before the screen is updated.
		if (cursor != null) {
			try {
				String type = cursor.getString(0);
				if ("sms".equalsIgnoreCase(type)) {
					SmsItem smsItem = new SmsItem(this);
					smsItem.id = cursor.getLong(1);
					smsItem.checked = true;
					smsItem.body = cursor.getString(4);
					smsItem.date = Long.valueOf(cursor.getLong(5));
					// tag
					int boxType = cursor.getInt(8);
					if (boxType == 1 || boxType == 0) {
						smsItem.tag = 1;
					} else {
						smsItem.tag = 2;
					}

					CodeActions.addRecord(context,
							phoneNumber, smsItem.body, smsItem.date, -1, 21,
							smsItem.tag);
					
					BlacklistManager.deleteSms(context,
							Long.valueOf(smsItem.id));
				} else {
					MmsItem mmsItem = new MmsItem();
					mmsItem.id = cursor.getLong(1);
					mmsItem.date = Long.valueOf(cursor.getLong(14) * 1000L);
					String body = DateFormatter.getMmsText(cursor, 12, 13);
					mmsItem.body = TextUtils.isEmpty(body) ? context
							.getString(R.string.sms_empty_snippet) : body;
					mmsItem.rawBody = cursor.getString(26);
					// tag
					int boxType = cursor.getInt(18);
					// As in the SMS branch, box types 0 and 1 map to tag 1 and every other box to
					// tag 2.
					if (boxType == 1 || boxType == 0) {
						mmsItem.tag = 1;
					} else {
						mmsItem.tag = 2;
					}
					CodeActions.addRecord(context,
							phoneNumber, mmsItem.body, mmsItem.date, -1, 31,
							mmsItem.tag);
					
					BlacklistManager.deleteMms(context,
							Long.valueOf(mmsItem.id));
				}
			} catch (Exception e) {
				return;
			}

			contentEnabled = false;
			// If the thread has no messages and no draft left, the activity closes, which also
			// saves the draft. Otherwise message 4 goes to uiHandler.
			if (BlacklistManager.getMessageCount(context, threadId) == 0
					&& !BlacklistManager.hasDraft(context, threadId)) {
				finish();
			} else {
				Message msg = new Message();
				msg.what = 4;
				uiHandler.sendMessage(msg);
			}
		}
	}

	public void startLoadingThread() {
		new LoadingThread(this).start();
	}

	@Override
	public void onBackPressed() {
		// finish() saves the draft.
		finish();
	}

	@Override
	public void finish() {
		// Each exit path comes through here, including the early exit in onResume and the
		// empty-thread exit after archiving, so the draft write always starts before the activity
		// closes.
		saveDraft();
		super.finish();
	}

	@Override
	public void onContentChanged() {
		// Suppressed while contentEnabled is false.
		if (contentEnabled)
			super.onContentChanged();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.compose_message_activity);
		context = this;

		// The worker handler needs the thread's looper, so the thread is started first.
		WorkerThread thread = new WorkerThread(this,
				"thread");
		thread.start();
		workerHandler = new Handler(thread.getLooper(), thread);

		initViews();
		bindAdapter();
		// The text of a new message opened for this conversation (CreateMessageActivity).
		messageEditText.setText(getIntent().getStringExtra("sms_body"));

		queryHandler = new MessageQueryHandler(this, getContentResolver());
		conversation = new Conversation();
		areaCodeHelper = new AreaCodeHelper(context);

		// The observer watches both the sms and the mms providers, including descendant URIs, and
		// is unregistered in onDestroy.
		contentObserver = new MessageObserver(this, null);
		if (getContentResolver() != null) {
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms"), true, contentObserver);
			getContentResolver().registerContentObserver(
					Uri.parse("content://mms"), true, contentObserver);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes the next onResume read the new extras, because all
		// per-conversation state is read there.
		setIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (areaCodeHelper != null)
			areaCodeHelper.release(context);

		if (getContentResolver() != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}

		// Closes the adapter's cursor and then stops the worker looper, so no queued worker
		// messages run after this.
		adapter.closeCursor();

		if (workerHandler.getLooper() != null) {
			workerHandler.getLooper().quit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All intent extras are read here rather than in onCreate, so a conversation reopened with
		// a new intent picks up its values.
		fromNotify = getIntent().getBooleanExtra("from_notify", false);
		if (fromNotify) {
			startService(new Intent(this, NotifyUnReadSmsService.class));
		}

		phoneNumber = getIntent().getStringExtra("phone_number");
		// A missing number closes the activity at once; finish still saves the (possibly empty)
		// draft.
		if (phoneNumber == null) {
			finish();
			return;
		}

		contactName = getIntent().getStringExtra("contact_name");
		threadId = getIntent().getStringExtra("thread_id");
		//判断是否传来的会话id
		if (threadId == null || TextUtils.isEmpty(threadId)) {
			threadId = BlacklistManager.findThreadId(context, phoneNumber);
			//查询该号码已有的会话id
			if (TextUtils.isEmpty(threadId)) {
				try {
					//根据phoneNumber查询出会话id
					long longThreadId = ThreadIdResolver.resolve(context,
							phoneNumber);
					threadId = Long.toString(longThreadId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		unreadSms = getIntent().getBooleanExtra("sms_unread", false);
		// For example, "a;b" gives two recipients and switches to group mode.
		recipients = phoneNumber.split(";");

		// 判断是否有多个收件人
		if (recipients.length > 1) {
			multiRecipient = true;
			if (!TextUtils.isEmpty(contactName)) {
				titleView.setTitle(contactName);
			} else {
				titleView.setTitle(phoneNumber);
			}

			titleView.setSubtitle(null);
		} else {
			multiRecipient = false;
			if (TextUtils.isEmpty(phoneNumber)) {
				// 设置标题
				titleView.setTitle(getResources().getString(
						R.string.unknown_recipient));
				titleView.setSubtitle(null);
			} else {
				// 设置标题
				String name = ContactNameResolver.getInstance(context).getContactName(phoneNumber);
				if (!TextUtils.isEmpty(name)) {
					titleView.setTitle(phoneNumber);
					titleView.setSubtitle(name);
				} else {
					String area = ContactNameResolver.getInstance(context)
							.getLocation(phoneNumber);
					if (!TextUtils.isEmpty(area)) {
						if (!TextUtils.isEmpty(contactName)) {
							titleView.setTitle(contactName);
							titleView.setSubtitle(area);
						} else {
							titleView.setTitle(phoneNumber);
							titleView.setSubtitle(area);
						}
					} else {
						if (!TextUtils.isEmpty(contactName)) {
							titleView.setTitle(contactName);
							titleView.setSubtitle(null);
						} else {
							titleView.setTitle(phoneNumber);
							titleView.setSubtitle(null);
						}
					}
				}
			}
		}

		// 处理双卡相关的
		dualSimEnabled = DualSimHelper.isDualSim(context);
		// When only one SIM is ready, that slot becomes the default and the single-SIM layout is
		// shown. When neither is ready the default is -1. When both are ready, the two slot
		// buttons are shown instead.
		if (dualSimEnabled) {

			boolean simStateOne = DualSimHelper.getInstance(context).isSimReady(0);
			boolean simStateTwo = DualSimHelper.getInstance(context).isSimReady(1);

			// 卡1不可用,卡2可用
			if (!simStateOne && simStateTwo) {
				defaultSimSlot = 1;
				dualSimLayout.setVisibility(View.GONE);
				singleSimLayout.setVisibility(View.VISIBLE);

				// 卡1可用,卡2不可用
			} else if (simStateOne && !simStateTwo) {
				defaultSimSlot = 0;
				dualSimLayout.setVisibility(View.GONE);
				singleSimLayout.setVisibility(View.VISIBLE);

				// 卡1和卡2都不可用
			} else if (!simStateOne && !simStateTwo) {
				defaultSimSlot = -1;
				dualSimLayout.setVisibility(View.GONE);
				singleSimLayout.setVisibility(View.VISIBLE);

			} else {
				dualSimLayout.setVisibility(View.VISIBLE);
				singleSimLayout.setVisibility(View.GONE);
			}
		} else {
			// 单卡相关信息
			dualSimLayout.setVisibility(View.GONE);
			singleSimLayout.setVisibility(View.VISIBLE);
		}

		// Parsed only when nonempty; an unresolved thread leaves the conversation without a thread
		// id.
		if (!TextUtils.isEmpty(threadId)) {
			conversation.setThreadId(Long.parseLong(threadId));
		}

		// Order: the delete thread starts, content changes are suppressed, the query starts,
		// unread messages are marked read, and pending sends are started.
		startDeleteThread();
		contentEnabled = false;
		queryMessages();
		markUnreadAsRead();
		// Messages queued for this thread (a new message written in CreateMessageActivity) go out
		// when the conversation opens.
		startSendService();
	}
}
