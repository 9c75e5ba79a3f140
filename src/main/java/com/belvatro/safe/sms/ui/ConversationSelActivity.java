/*
 * Lets the user pick SMS conversations from the system thread list and then acts on the numbers
 * behind them, either by passing them to CodeActions or by deleting the threads. onCreate reads
 * one mode flag from the extras, builds the views, starts a worker looper and a query handler, and
 * sets up an empty selection. Listener, handler and runnable classes reach private state and steps
 * through the static accessors at the bottom, and processSelected, deleteSelectedRecords and
 * applyPendingChanges run only when those classes call them. Progress is reported by sending
 * message codes 100, 200 or 7 to uiHandler, and the ids 100 to 400 select dialogs in
 * onCreateDialog.
 */
package com.belvatro.safe.sms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.data.ContactManager;
import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.TitleActionBar;
import com.belvatro.safe.vipcenter.EnterVip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.AlertDialogBuilder;
import unnamed.AppInitializer;
import unnamed.BlacklistManager;
import unnamed.CancelClickListener;
import unnamed.CancelDeleteListener;
import unnamed.CodeActions;
import unnamed.ConversationAdapter;
import unnamed.ConversationCache;
import unnamed.ConversationQueryHandler;
import unnamed.ContactNameResolver;
import unnamed.DateFormatter;
import unnamed.DeleteCancelListener;
import unnamed.DeleteOkListener;
import unnamed.DeleteSelectedOkListener;
import unnamed.ProgressCancelListener;
import unnamed.SafeProgressDialog;
import unnamed.NumberNormalizer;
import unnamed.OkDeleteListener;
import unnamed.PostInitRunnable;
import unnamed.ItemClickListener2;
import unnamed.ActionButtonListener;
import unnamed.LoadConversationsRunnable;
import unnamed.SelectAllChangeListener;
import unnamed.SelectAllClickListener;
import unnamed.SelectionRunnable;
import unnamed.SmsAppConfig;
import unnamed.TitleBarActionListener;
import unnamed.UiHandler;
import unnamed.VipState;
import unnamed.WhitelistPickListener;
import unnamed.WorkThread;

public class ConversationSelActivity extends AbstractActivity {

	/**
	 * Numbers queued by addNumber in VIP mode; applyPendingChanges removes each from the manager's
	 * lists, and processSelected clears it at the start of each run.
	 */
	private ArrayList pendingNumbers = new ArrayList();

	private TitleActionBar titleBar;
	private ListView listView;
	private View loadingView;
	private TextView emptyText;
	private Button actionButton;
	public View bottomBar;
	private Context context;
	private CheckBox selectAllBox;
	private ConversationQueryHandler queryHandler;
	private ConversationAdapter adapter;
	private Handler workHandler;
	/**
	 * Thread ids currently ticked; initSelection replaces it with an empty set, so it is null
	 * until onCreate reaches that call.
	 */
	private HashSet selectedIds;
	/**
	 * Maps a selection id to the thread's raw address string, which processSelected reads to find
	 * the numbers behind each selected id.
	 */
	private HashMap addressMap = new HashMap();
	private Thread workerThread;

	private SafeProgressDialog progressDialog;

	/**
	 * Set through setStopRequested; the loops in processSelected and deleteSelectedRecords check
	 * it before each item, reset it to false and abandon the rest of the selection.
	 */
	private boolean stopRequested;
	private boolean whitelistMode;
	private boolean blackListMode;
	private boolean vipListMode;
	private boolean historyCleanMode;
	/**
	 * Set through setFilterMode; addNumber passes it to CodeActions and applyPendingChanges uses
	 * it to choose which lists a number leaves.
	 */
	private int filterMode;

	private final int codeBase = 100;
	/**
	 * Used both as the uiHandler message sent after a delete run reaches its end and as the dialog
	 * id processSelected shows when numbers are pending.
	 */
	private final int codeFour = 200;
	private final int codeFive = 5;
	private final int codeSix = 6;
	/**
	 * Message sent when a delete run is stopped part way.
	 */
	private final int codeSeven = 7;

	private Handler uiHandler = new UiHandler(this);

	/**
	 * Shared across instances; applyPendingChanges stops at the next number once it is true and
	 * sets it back to false when done.
	 */
	public static boolean cancelled = false;

	public Runnable loadTask = new SelectionRunnable(this);

	/**
	 * Cleans one number and hands it to CodeActions in a way chosen by the mode; a null number
	 * does nothing, and a null name or one equal to the number becomes empty. For example
	 * "+86123-45" loses the "+86" prefix and the dash and is sent as "12345".
	 */
	private void addNumber(String name, String number) {
		if (number != null) {
			if (name == null || name.equals(number)) {
				name = "";
			}
			if (number.startsWith("+86")) {
				number = number.substring(3);
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (whitelistMode) {
				CodeActions.dispatch(this, number, name, filterMode, 0);
			} else if (vipListMode) {
				// VIP mode also passes a resource message; only a zero result while CodeActions is
				// not busy lets the number join pendingNumbers.
				int result = CodeActions.dispatchWithMessage(this, number, name, filterMode, 0, getResources().getString(R.string.vip_condition_value_xiao_yu));
				if (result == 0 && !CodeActions.busy) {
					// modes 0 and 2 queue every number, other modes only numbers the manager already holds
					if (filterMode != 0 && filterMode != 2) {
						BlacklistManager manager = BlacklistManager.get(this);
						if (manager.contains(number)) {
							pendingNumbers.add(number);
						}
					} else {
						pendingNumbers.add(number);
					}
				}
			} else {
				CodeActions.dispatch(this, number, name, filterMode, 0, 0);
			}
		}
	}

	/**
	 * Removes each queued number from the lists filterMode picks: mode 1 drops whitelist and VIP
	 * entries, mode 2 drops the blacklist entry, any other mode drops all three. It then dismisses
	 * the progress dialog built for id 300, clears cancelled for the next run and finishes the
	 * activity, also when cancelled cut the loop short.
	 */
	private void applyPendingChanges() {
		BlacklistManager manager = BlacklistManager.get(this);
		Iterator iterator = pendingNumbers.iterator();
		while (iterator.hasNext()) {
			String number = (String) iterator.next();
			if (cancelled) {
				break;
			}
			if (filterMode == 1) {
				manager.removeWhitelist(number);
				manager.removeVip(number);
			} else if (filterMode == 2) {
				manager.removeBlacklist(number);
			} else {
				manager.removeWhitelist(number);
				manager.removeBlacklist(number);
				manager.removeVip(number);
			}
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		cancelled = false;
		finish();
	}

	/**
	 * Fills ConversationCache with the normalized address of each thread whose formatted address
	 * does not split into several parts on ';', so group threads are skipped. Any exception is
	 * printed and ends the scan, and the cursor is closed in every case.
	 */
	public void cacheConversationNumbers() {
		Uri uri = Conversation.THREADS_SIMPLE_URI;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, Conversation.THREAD_PROJECTION, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					// Column 3 of THREAD_PROJECTION is read as the address string that
					// formatAddresses splits.
					String address = cursor.getString(3);
					String formatted = DateFormatter.formatAddresses(context, address, true);
					String[] parts = formatted.split(";");
					int count = parts.length;
					if (count == 1) {
						String normalized = NumberNormalizer.normalize(formatted);
						ConversationCache.get(context).add(normalized);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes the conversation for each selected id through BlacklistManager, turning each id into
	 * a string first. A stop request ends the loop, clears the selection and sends message 7; a
	 * run that reaches the end sends 200 and leaves selectedIds as it is.
	 */
	private void deleteSelectedRecords() {
		Iterator iterator = selectedIds.iterator();
		boolean finished = false;
		while (iterator.hasNext()) {
			if (stopRequested) {
				stopRequested = false;
				finished = true;
				break;
			}
			Object idObj = iterator.next();
			String idStr = "" + idObj;
			BlacklistManager manager = BlacklistManager.get(ConversationSelActivity.this);
			manager.deleteConversation(idStr);
		}
		if (finished) {
			selectedIds.clear();
			uiHandler.sendEmptyMessage(codeSeven);
		} else {
			uiHandler.sendEmptyMessage(codeFour);
		}
	}

	/**
	 * Turns the selected threads into numbers for addNumber; ids with no stored address are
	 * skipped. An address that formats to several ';'-separated parts is handled number by number,
	 * each named by formatDisplayName or by itself; a single address is normalized and named by
	 * ContactNameResolver, then formatDisplayName, then the number itself. A stop request clears
	 * the selection and returns with no message; otherwise message 100 is sent and dialog 200 is
	 * shown, or the activity finishes when nothing was queued.
	 */
	private void processSelected() {
		pendingNumbers.clear();
		Iterator iterator = selectedIds.iterator();
		while (iterator.hasNext()) {
			if (stopRequested) {
				stopRequested = false;
				selectedIds.clear();
				return;
			}
			Object idObj = iterator.next();
			String numbers = (String) addressMap.get(idObj);
			if (!TextUtils.isEmpty(numbers)) {
				String formatted = DateFormatter.formatAddresses(context, numbers, true);
				String[] parts = formatted.split(";");
				int count = parts.length;
				if (count > 1) {
					for (int i = 0; i < count; i++) {
						String individual = parts[i];
						String name = DateFormatter.formatDisplayName(context, individual);
						if (TextUtils.isEmpty(name)) {
							name = individual;
						}
						addNumber(name, individual);
					}
				} else {
					// When formatting left the address unchanged, ignoring case, the contact's
					// names joined with "," are used instead before normalizing.
					if (numbers.equalsIgnoreCase(formatted)) {
						formatted = ContactManager.getInstance().getContact(context, numbers).formatNames(",");
					}
					String normalized = NumberNormalizer.normalize(formatted);
					ContactNameResolver resolver = ContactNameResolver.get(context);
					String contactName = resolver.resolveName(normalized);
					if (TextUtils.isEmpty(contactName)) {
						contactName = DateFormatter.formatDisplayName(context, normalized);
						if (TextUtils.isEmpty(contactName)) {
							contactName = normalized;
						}
					}
					addNumber(contactName, normalized);
				}
			}
		}
		uiHandler.sendEmptyMessage(codeBase);
		if (pendingNumbers.size() > 0) {
			showDialog(codeFour);
		} else {
			finish();
		}
	}

	private void queryConversations() {
		Uri uri = Conversation.THREADS_SIMPLE_URI;
		// Token 0 with the sort "read asc, date desc" puts unread threads first, each group newest
		// first; the rows arrive through ConversationQueryHandler.
		queryHandler.startQuery(0, null, uri, Conversation.THREAD_PROJECTION, null, null, " read asc, date desc");
	}

	/**
	 * Builds the edit title by replacing "X" in the template with the selection size, so 3
	 * selected ids put "3" in its place. The select-all box is ticked only when the selection is
	 * non-empty and equals the adapter count: 0 of 0 stays unticked, 5 of 5 ticks.
	 */
	private void updateSelectionState() {
		String title = getString(R.string.contact_edit_titlebar);
		String count = "" + selectedIds.size();
		title = title.replace("X", count);
		int selCount = selectedIds.size();
		int totalCount = adapter.getCount();
		if (selCount != 0 && selCount == totalCount) {
			selectAllBox.setChecked(true);
		} else {
			selectAllBox.setChecked(false);
		}
		titleBar.setEditTitle(title);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null adapter counts as having items, so the list is shown; a count of 0 or less shows the
	 * empty text instead.
	 */
	public void refreshEmptyState() {
		if (adapter != null) {
			int count = adapter.getCount();
			if (count <= 0) {
				setListVisible(false);
			} else {
				setListVisible(true);
			}
		} else {
			setListVisible(true);
		}
		// The loading view is hidden whether or not the list has items.
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Shows either the empty text or the list with its bottom bar and action button, never both;
	 * bottomBar is found in initTitleBar, so that must have run first.
	 */
	public void setListVisible(boolean visible) {
		if (visible) {
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call starts a new thread running LoadConversationsRunnable; nothing here stops an
	 * earlier one.
	 */
	public void startLoadingThread() {
		new Thread(new LoadConversationsRunnable(this)).start();
	}

	/**
	 * Edit mode is off when any of the four list modes is set and on otherwise. A fresh
	 * selectedIds set replaces any earlier one, and the adapter is released.
	 */
	private void initSelection() {
		if (vipListMode || whitelistMode || blackListMode || historyCleanMode) {
			titleBar.setEditMode(false);
		} else {
			titleBar.setEditMode(true);
		}
		titleBar.setEditTitle("短信列表");
		selectedIds = new HashSet();
		selectAllBox.setClickable(true);
		titleBar.setConfirmListener(new TitleBarActionListener(this));
		adapter.release();
	}

	/**
	 * initTitleBar runs first because it finds the select-all box and bottom bar. The list and
	 * action button start hidden behind the loading view until refreshEmptyState decides what to
	 * show; in history-clean mode the button is labelled for deleting conversations and history,
	 * otherwise for adding to the blacklist.
	 */
	private void initViews() {
		initTitleBar();
		context = this;
		adapter = new ConversationAdapter(this, null);
		listView = (ListView) findViewById(R.id.lv_conversations);
		listView.setOnItemClickListener(new ItemClickListener2(this));
		emptyText = (TextView) findViewById(R.id.empty);
		emptyText.setText("暂无短信记录");
		actionButton = (Button) findViewById(R.id.bt_bottom);
		if (historyCleanMode) {
			actionButton.setText(getString(R.string.delete_conversations_and_history));
		} else {
			actionButton.setText(getString(R.string.add_to_blacklist));
		}
		actionButton.setOnClickListener(new ActionButtonListener(this));
		loadingView = findViewById(R.id.loading_linear);
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	private void initTitleBar() {
		// Any of the four mode flags builds the bar with true; the plain picker uses false.
		if (blackListMode || vipListMode || whitelistMode || historyCleanMode) {
			titleBar = new TitleActionBar(this, true);
		} else {
			titleBar = new TitleActionBar(this, false);
		}
		titleBar.setTitle("短信列表");
		selectAllBox = (CheckBox) findViewById(R.id.checkbox_select_all);
		selectAllBox.setOnCheckedChangeListener(new SelectAllChangeListener(this));
		selectAllBox.setOnClickListener(new SelectAllClickListener(this));
		bottomBar = findViewById(R.id.bottom_bar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Only the first key present, in the order whitelist, viplist, historyclean, blackList, is
		// read, so at most one mode flag is set; with no extras all stay false.
		if (extras != null) {
			boolean enabled = false;
			if (extras.containsKey("whitelist")) {
				enabled = extras.getBoolean("whitelist");
				whitelistMode = enabled;
			} else if (extras.containsKey("viplist")) {
				enabled = extras.getBoolean("viplist");
				vipListMode = enabled;
			} else if (extras.containsKey("historyclean")) {
				enabled = extras.getBoolean("historyclean");
				historyCleanMode = enabled;
			} else if (extras.containsKey("blackList")) {
				enabled = extras.getBoolean("blackList");
				blackListMode = enabled;
			}
		}
		AppInitializer.init(this);
		SmsAppConfig.attach(getApplicationContext());
		setContentView(R.layout.conversation_list_screen);
		initViews();
		bindAdapter();
		queryHandler = new ConversationQueryHandler(this, getContentResolver());
		// The worker thread's looper backs workHandler, with the thread itself as the message
		// callback; onDestroy quits that looper.
		WorkThread workThread = new WorkThread(this, "datathread");
		workThread.start();
		Looper looper = workThread.getLooper();
		workHandler = new Handler(looper, workThread);
		uiHandler.post(new PostInitRunnable(this));
		// The static flag puts list items into selection mode while this screen is alive; onResume
		// sets it again and onDestroy clears it.
		ConversationListItem.selectionMode = true;
		initSelection();
		if (historyCleanMode) {
			DateFormatter.showHistoryClean(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100:
			dialog = new AlertDialogBuilder(this).setTitle(R.string.warning)
					.setItems(R.array.toselect_contact_selecte, 0, new WhitelistPickListener(this))
					.setPositiveButton(android.R.string.ok, new DeleteSelectedOkListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).create();
			break;
		case codeFour:
			dialog = new AlertDialogBuilder(this).setTitle(R.string.talk_title)
					.setMessage(R.string.del_harass_sure)
					.setPositiveButton(R.string.confirm, new OkDeleteListener(this))
					.setNegativeButton(R.string.cancel, new CancelDeleteListener(this)).create();
			break;
		case 300:
			progressDialog = new SafeProgressDialog(this);
			progressDialog.setMessage(getText(R.string.restore_progress_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			dialog = progressDialog;
			break;
		case 400:
			dialog = new AlertDialogBuilder(this).setTitle(R.string.delete_all)
					.setMessage(R.string.harass_clean_delete)
					.setPositiveButton(R.string.delete_all, new DeleteOkListener(this))
					.setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
		}
		ConversationListItem.selectionMode = false;
		if (workHandler != null && workHandler.getLooper() != null) {
			workHandler.getLooper().quit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent for later getIntent calls; the mode flags are read only in
		// onCreate, so they do not change here.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// In VIP mode a pending VipState opens EnterVip with this class's name as "ActivityName",
		// then clears the flag so it opens once per pending request.
		if (vipListMode && VipState.pending) {
			Intent intent = new Intent(this, EnterVip.class);
			intent.putExtra("ActivityName", getClass().getName());
			startActivity(intent);
			VipState.pending = false;
		}
		super.onResume();
		ConversationListItem.selectionMode = true;
	}

	// Accessors for the listener, handler and thread classes.
	public static ConversationAdapter getAdapter(ConversationSelActivity a) { return a.adapter; }
	public static HashSet getSelectedIds(ConversationSelActivity a) { return a.selectedIds; }
	public static HashMap getAddressMap(ConversationSelActivity a) { return a.addressMap; }
	public static Handler getWorkHandler(ConversationSelActivity a) { return a.workHandler; }
	public static Handler getUiHandler(ConversationSelActivity a) { return a.uiHandler; }
	/**
	 * The setters return the value they assign.
	 */
	public static int setFilterMode(ConversationSelActivity a, int mode) { return a.filterMode = mode; }
	public static boolean isHistoryCleanMode(ConversationSelActivity a) { return a.historyCleanMode; }
	public static boolean setStopRequested(ConversationSelActivity a, boolean stop) { return a.stopRequested = stop; }
	public static void doProcessSelected(ConversationSelActivity a) { a.processSelected(); }
	public static void doDeleteSelectedRecords(ConversationSelActivity a) { a.deleteSelectedRecords(); }
	public static void doApplyPendingChanges(ConversationSelActivity a) { a.applyPendingChanges(); }
	public static void doQueryConversations(ConversationSelActivity a) { a.queryConversations(); }
	public static void doUpdateSelectionState(ConversationSelActivity a) { a.updateSelectionState(); }
}
