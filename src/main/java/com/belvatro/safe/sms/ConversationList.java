/*
 * Lists SMS/MMS conversations, newest first, and lets the user check entries to whitelist,
 * VIP-list or blacklist their numbers, or, in history-clean mode, clear their history. Checked
 * items live in selectedItems, keyed by the tag id with the phone number as value.
 * onItemCheckChanged keeps the action button label and the select-all box in step with that map.
 * In VIP mode, numbers that were newly accepted are queued, and a warning dialog leads to
 * deleteSelectedConversations, which removes their records according to deleteMode. The static
 * accessors give the helper listener and handler classes access to private state.
 */
package com.belvatro.safe.sms;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.ActivityTracker;
import unnamed.BlacklistDao;
import unnamed.ContactCursor;
import unnamed.ListHelper;
import unnamed.ConversationItemTag;
import unnamed.ListHandler;
import unnamed.CancelListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.UpdateRunnable;
import unnamed.ScrollListener;
import unnamed.SelectClickListener;
import unnamed.SelectAllListener;
import unnamed.NegativeListener;
import unnamed.PositiveListener;
import unnamed.ItemSelectListener;
import unnamed.CancelChoiceListener;
import unnamed.ConfirmChoiceListener;
import unnamed.ConversationDataSource;
import unnamed.ConversationQueryHandler;
import unnamed.ConversationAdapter;
import unnamed.ConversationCheckListener;
import unnamed.ActivityRegistry;
import unnamed.AlertBuilder;
import unnamed.LoadingDialog;
import unnamed.ErrorLogger;
import unnamed.DebugLog;
import unnamed.MessageSender;

public class ConversationList extends AbstractListActivity implements ConversationCheckListener {
	/**
	 * Log tag for the debug lines in onItemCheckChanged.
	 */
	private static final String TAG_Class = "conversation";
	
	private CheckBox selectAllBox;

	private ConversationQueryHandler queryHandler;// 查询
	private ConversationAdapter conversationAdapter;
	private ContactCursor dataSource;

	private Button actionButton;
	private View selectAllView;// 全选控制
	private View bottomBar;
	MyTitleView titleView;
	private CharSequence titleText;

	private String[] queryProjection;
	private Uri queryUri;
	private String querySelection;

	/**
	 * At most one of the three mode flags is set, because onCreate reads the extras in an else-if
	 * chain; when none is set, processSelectedNumbers falls through to the blacklist.
	 */
	private boolean whitelistMode = false;
	private boolean vipListMode = false;
	private boolean historyCleanMode = false;

	/**
	 * Raw map from Integer item id to String number; isItemChecked relies on these keys being
	 * boxed ints.
	 */
	public HashMap selectedItems = new HashMap();

	/**
	 * Static, so it is shared by every instance; deleteSelectedConversations stops its loop when
	 * it is true and resets it to false afterwards.
	 */
	public static boolean cancelled = false;

	private LoadingDialog progressDialog;
	/**
	 * Compile-time constants, so they can serve as case labels in onCreateDialog.
	 */
	private final int firstDialogId = 100;
	private final int secondDialogId = 200;

	private int selectedIndex = 0;

	Handler handler = new ListHandler(
			this);
	/**
	 * Filled only by processSelectedNumbers in VIP mode and consumed by
	 * deleteSelectedConversations.
	 */
	private ArrayList phoneNumbersToDelete = new ArrayList();
	/**
	 * Read by deleteSelectedConversations: 1 deletes SMS and the conversation, 2 deletes only the
	 * call log, any other value (0 by default) deletes all three.
	 */
	private int deleteMode = 0;
	public Thread workerThread;
	public Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * Each setter returns the value it stored, so callers can use it inline.
	 */
	public static int setSelectedIndex(ConversationList list, int index) {
		list.selectedIndex = index;
		return index;
	}

	public static LoadingDialog getProgressDialog(ConversationList list) {
		return list.progressDialog;
	}

	public static LoadingDialog setProgressDialog(ConversationList list, LoadingDialog dialog) {
		list.progressDialog = dialog;
		return dialog;
	}

	public static int setDeleteMode(ConversationList list, int mode) {
		list.deleteMode = mode;
		return mode;
	}

	public static boolean isHistoryCleanMode(ConversationList list) {
		return list.historyCleanMode;
	}

	public static boolean checkHasSelection(ConversationList list) {
		return list.hasSelection();
	}

	public static ConversationAdapter getConversationAdapter(ConversationList list) {
		return list.conversationAdapter;
	}

	public static CheckBox getSelectAllBox(ConversationList list) {
		return list.selectAllBox;
	}

	public static Button getActionButton(ConversationList list) {
		return list.actionButton;
	}

	public static void callProcessSelectedNumbers(ConversationList list) {
		list.processSelectedNumbers();
	}

	public static void callDeleteSelectedConversations(ConversationList list) {
		list.deleteSelectedConversations();
	}

	public static int getSelectedIndex(ConversationList list) {
		return list.selectedIndex;
	}

	public static void callDeleteSelectedNumbers(ConversationList list) {
		list.deleteSelectedNumbers();
	}

	public static View getBottomBar(ConversationList list) {
		return list.bottomBar;
	}

	public static View getSelectAllView(ConversationList list) {
		return list.selectAllView;
	}

	public static CharSequence getTitleText(ConversationList list) {
		return list.titleText;
	}

	// 初始化控制型设控件
	private void initSelectViews() {
		selectAllView = findViewById(R.id.select_all);
		selectAllBox = (CheckBox) findViewById(R.id.select_all_box);

		selectAllView.setOnClickListener(new SelectAllListener(this));
	}

	// 处理传入参数
	protected void handleIntent(Intent intent) {
		initQueryParams();
	}

	private boolean hasSelection() {
		return selectedItems.size() > 0;
	}

	// 删除选中的电话号码
	private void deleteSelectedNumbers() {
		// Keys come from tag ids; a null number is skipped.
		for (Iterator it = selectedItems.keySet().iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			String number = (String) selectedItems.get(key);
			if (number != null) {
				// Only a leading +86 is stripped and all dashes are removed, so "+86138-1234-5678"
				// becomes "13812345678"; spaces and other prefixes stay.
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				if (number.contains("-")) {
					number = number.replace("-", "");
				}
				BlacklistDao.getInstance(this).clearHistory(number);
			}
		}

		// Sent once, after every number has been cleared.
		handler.sendEmptyMessage(200);
	}

	// 将选中的电话号码处理：黑名单或白名单或同时删除
	private void processSelectedNumbers() {
		for (Iterator it = selectedItems.keySet().iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			String number = (String) selectedItems.get(key);
			if (number != null) {
				// The name is looked up with the raw number, before normalizing; a missing name,
				// or one equal to the number, becomes "" so that no name is stored.
				String n = conversationAdapter.lookupName(number);
				if (n == null || n.equals(number)) {
					n = "";
				}
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				if (number.contains("-")) {
					number = number.replace("-", "");
				}
				if (whitelistMode) {
					MessageSender.addToWhitelist(this, number, n, deleteMode, 0);
				} else if (vipListMode) {
					int resCode = MessageSender.addToVipList(this, number, n, deleteMode, 0,
							getResources().getString(R.string.add_success_vip));
					// Only a fresh VIP add (code 0, not already listed) queues the number; modes 0
					// and 2 queue it unconditionally, while mode 1 queues it only if it has SMS.
					if (resCode == 0 && !MessageSender.alreadyListed) {
						if (deleteMode == 0 || deleteMode == 2) {
							phoneNumbersToDelete.add(number);
						} else {
							if (BlacklistDao.getInstance(this).hasSms(number)) {
								phoneNumbersToDelete.add(number);
							}
						}
					}
				} else {
					MessageSender.addToBlacklist(this, number, n, deleteMode, 0, 0);
				}
			}
		}
		// Sent after the loop; then the warning dialog appears only when at least one number was
		// queued, otherwise the activity finishes straight away.
		handler.sendEmptyMessage(100);

		if (phoneNumbersToDelete.size() > 0) {
			showDialog(secondDialogId);
		} else {
			finish();
		}
	}

	// 删除选中的会话
	private void deleteSelectedConversations() {
		String number = "";
		BlacklistDao dao = BlacklistDao.getInstance(this);
		// The cancelled flag is checked before each number, so a cancel takes effect at the next
		// number boundary and the current number's deletions still complete.
		for (Iterator it = phoneNumbersToDelete.iterator(); it.hasNext();) {
			if (cancelled) {
				break;
			}
			number = (String) it.next();
			if (deleteMode == 1) { // 只删除短信
				dao.deleteSms(number);
				dao.deleteConversation(number);
			} else if (deleteMode == 2) { // 只删除电话
				dao.deleteCallLog(number);
			} else { // 删除所有
				dao.deleteSms(number);
				dao.deleteCallLog(number);
				dao.deleteConversation(number);
			}
		}

		// The dialog is dismissed and nulled only if it is showing; the flag is then reset so that
		// the next run is not aborted at once.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		cancelled = false;
		finish();
	}

	// 初始化适配器
	private void initAdapter() {
		// The adapter takes dataSource, so onCreate must create it first; the null argument means
		// the adapter starts without a cursor.
		conversationAdapter = new ConversationAdapter(this, null,
				dataSource);
		conversationAdapter.setCheckListener(this);
		setListAdapter(conversationAdapter);
	}

	// 设置查询参数
	private void initQueryParams() {
		Uri uri_sms_all = Uri.withAppendedPath(Uri.parse("content://mms-sms/"),
				"conversations");

		Uri.Builder builder = uri_sms_all.buildUpon();
		builder.appendQueryParameter("simple", "true");
		queryUri = builder.build();

		// A null selection applies no filter, so every conversation is queried.
		querySelection = null;

		queryProjection = ConversationAdapter.PROJECTION;
		titleText = getString(R.string.all_conversations);
	}

	// 启动查询
	private void startConversationQuery() {
		try {
			setTitle(getString(R.string.SMS_refreshing));
			setProgressBarIndeterminateVisibility(true);
			// An earlier request with token 1701 is cancelled before a new one starts with the
			// same token; "date DESC" puts the newest conversations first.
			queryHandler.cancelOperation(1701);
			queryHandler.startQuery(
					1701, null,
					queryUri, queryProjection, querySelection, null,
					"date DESC");
		} catch (SQLiteException e) {
			// Only SQLiteException is caught; the refreshing title and the progress indicator stay
			// as already set.
			ErrorLogger.log(e);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityRegistry.add(this);
		// 设置此activity中会发送进度的特性
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.conversation_list);

		// Only the first key present is read, in the order whitelist, viplist, historyclean.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("whitelist")) {
				whitelistMode = b.getBoolean("whitelist");
			} else if (b.containsKey("viplist")) {
				vipListMode = b.getBoolean("viplist");
			} else if (b.containsKey("historyclean")) {
				historyCleanMode = b.getBoolean("historyclean");
			}
		}

		// add scroll listener
		getListView().setOnScrollListener(new ScrollListener(this));

		bottomBar = findViewById(R.id.bottom_bar);

		// 初始化标题
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.sms_title);

		// 初始化按钮
		actionButton = (Button) findViewById(R.id.add_to_blacklist);

		Button cancelButton = (Button) findViewById(R.id.cancel_button);

		// The cancel button is hidden in every mode.
		cancelButton.setVisibility(View.GONE);

		if (historyCleanMode) {
			actionButton
					.setText(getString(R.string.conversationlist_delete_selected));
		} else {
			actionButton.setText(getString(R.string.conversationlist_add_selected));
		}

		// Order matters: queryHandler and dataSource come before initAdapter, and handleIntent
		// fills queryUri and queryProjection before startConversationQuery uses them.
		queryHandler = new ConversationQueryHandler(this, getContentResolver());
		dataSource = new ConversationDataSource(this, this);

		initAdapter();

		handleIntent(getIntent());

		ListHelper.register(this);

		actionButton.setOnClickListener(new SelectClickListener(this));

		// 初始化控制型设控件
		initSelectViews();

		startConversationQuery();

		ListHelper.get(this).load();

	}

	/**
	 * Builds the type chooser (100), the VIP warning (200), the delete progress (300) and the
	 * delete confirmation (400); any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case firstDialogId:
			dialog = new AlertBuilder(this).setTitle(
					R.string.select_type).setSingleChoiceItems(R.array.deletetype,
					0, new ItemSelectListener(this)).setPositiveButton(
					android.R.string.ok, new PositiveListener(this))
					.setNegativeButton(android.R.string.cancel, new NegativeListener(
							this)).create();
			break;
		case secondDialogId:
			dialog = new AlertBuilder(this).setTitle(
					R.string.warning).setMessage(R.string.can_not_add_vip).setPositiveButton(
					R.string.delete, new ConfirmChoiceListener(this))
					.setNegativeButton(R.string.cancel, new CancelChoiceListener(this))
					.create();
			break;

		case 300:
			// Kept in the field so that deleteSelectedConversations can dismiss it; cancelling it
			// goes to CancelListener.
			progressDialog = new LoadingDialog(this);
			progressDialog
					.setMessage(getText(R.string.msg_delete_converation_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new CancelListener(this));
			dialog = progressDialog;
			break;
		case 400:
			dialog = new AlertBuilder(this).setTitle(R.string.app_name)
					.setMessage(R.string.msg_delete_confirm_on_dashiki).setPositiveButton(
							R.string.app_name,
							new DeleteConfirmListener(this)).setNegativeButton(
							R.string.cancel,
							new DeleteCancelListener(this)).create();
			break;

		default:
			break;
		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();

		ActivityRegistry.remove(this);
	}

	protected void onNewIntent(Intent intent) {
		// Only resets the query parameters; it does not start a new query.
		handleIntent(intent);
	}

	
	protected void onPause() {
		ActivityTracker.setActive(this, null, false);
		super.onPause();
	}

	protected void onResume() {
		ActivityTracker.setActive(this, null, true);
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	// 选择/不选时调用
	@Override
	public void onItemCheckChanged(View v, boolean checked) {

		// Each list row's tag carries its id and number.
		ConversationItemTag tag = (ConversationItemTag) v
				.getTag();
		int key = tag.getId();
		String number = tag.getNumber();

		boolean exists = selectedItems.containsKey(key);
		if (checked) {
			// A key that is already present keeps its first stored number.
			if (!exists) {
				selectedItems.put(key, number);
			}
		} else {
			selectedItems.remove(key);
		}

		// With no selection the plain label is shown; with three selected it reads the label
		// followed by "(3)".
		if (selectedItems.size() == 0) {
			if (historyCleanMode) {
				actionButton
						.setText(getString(R.string.conversationlist_delete_selected));
			} else {
				actionButton.setText(getString(R.string.conversationlist_add_selected));
			}
		} else {
			if (historyCleanMode) {
				actionButton.setText(getText(
						R.string.conversationlist_delete_selected).toString()
						+ "(" + selectedItems.size() + ")");
			} else {
				actionButton.setText(getText(
						R.string.conversationlist_add_selected).toString()
						+ "(" + selectedItems.size() + ")");
			}
		}
		// 控制全选控件
		if (selectedItems.size() == conversationAdapter.getCount()) {
			selectAllBox.setChecked(true);
			DebugLog.debug(TAG_Class, "checkChange: setChecked true");
		} else {
			selectAllBox.setChecked(false);
			DebugLog.debug(TAG_Class, "checkChange: setChecked false");
		}
	}

	@Override
	public boolean isItemChecked(int pos) {
		DebugLog.verbose("checklist", "ConversatonList isChecked =="
				+ selectedItems.size());
		// pos is boxed to Integer and compared with the tag ids used as keys, so it matches only
		// when position and id coincide.
		return selectedItems.containsKey(pos);
	}

}
