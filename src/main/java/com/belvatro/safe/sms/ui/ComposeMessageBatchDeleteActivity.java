/*
 * Shows the messages of one conversation as a checkable list so the user can pick some and run a
 * batch action on them. The thread id from the launching intent drives an asynchronous,
 * date-ascending query whose results fill the list adapter. Taps toggle ids in a shared selection
 * set, and a per-id SMS/MMS flag is kept beside it. After the user confirms, the batch runs on a
 * worker thread. That thread checks a volatile cancel flag and reports completion through a
 * Handler. Listener and handler classes reach this activity's private state through the static
 * accessors at the end.
 */
package com.belvatro.safe.sms.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.BlacklistManager;
import unnamed.ErrorReporter;
import unnamed.DeleteHandler;
import unnamed.ConfirmClickListener;
import unnamed.CancelListener;
import unnamed.UpdateRunnable;
import unnamed.TitleBackListener;
import unnamed.SelectAllListener;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.ConversationQueryHandler;
import unnamed.ItemClickListener;
import unnamed.ConversationListAdapter;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.WaitDialog;
import unnamed.ToastUtil;

public class ComposeMessageBatchDeleteActivity extends
		AbstractListActivity {
	private String threadId;
	private String phoneNumber;
	private Button confirmButton;
	private Conversation conversation;
	private ConversationQueryHandler queryHandler;
	private ConversationListAdapter adapter;
	private Context context;

	private Button selectAllButton;
	/**
	 * Ids of the ticked rows, taken from cursor column 1. The adapter holds this same set, so
	 * adding or removing an id changes what the list shows as checked.
	 */
	private HashSet selectedIds = new HashSet();
	private HashSet threadIds = new HashSet();
	/**
	 * Maps each selected id to true for an SMS row and false for any other row; it is filled and
	 * emptied alongside selectedIds.
	 */
	private HashMap selectedStates = new HashMap();
	private WaitDialog progressDialog;
	/**
	 * Volatile because the worker thread reads it while the UI thread sets it.
	 */
	private volatile boolean cancelled = false;
	private boolean multiContact = false;
	/**
	 * Set to false once the worker has handled an id; callers can also set it through setReady.
	 */
	private boolean ready = true;
	private Thread workerThread;
	private Handler handler = new DeleteHandler(this);
	private final int deleteDialogId = 1;
	private AlertDialog confirmDialog = null;
	private MyTitleView titleView;
	private Runnable updateRunnable = new UpdateRunnable(this);

	private void initViews() {
		initTitle();

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		adapter = new ConversationListAdapter(this, null);
		adapter.setCheckable(true);
		// The adapter is given the live set rather than a copy, so the check marks follow every
		// later change made by toggleItem.
		adapter.setSelectedIds(selectedIds);
		initButtons();
	}

	private void initTitle() {
		titleView = (MyTitleView) findViewById(R.id.mytitleview);
		titleView.setTitle("批量删除");
		titleView.setBackClickListener(new TitleBackListener(this));
	}
	
	private void initButtons() {
		selectAllButton = (Button) findViewById(R.id.btnSelectAll);
		selectAllButton.setOnClickListener(new SelectAllListener(this));
	}

	public void initList() {
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new ItemClickListener(this, null));
	}

	/**
	 * 收集与上一条保留记录相隔不超过5分钟的记录ID。
	 */
	public void collectThreadIds(Cursor cursor) {
	    threadIds.clear();
	    if (cursor == null || cursor.getCount() <= 0) {
	        return;
	    }
	    
	    cursor.moveToFirst();
	    long newest = 0;
	    long current = 0;
	    for (int i = 0; i < cursor.getCount(); i++) {
	        cursor.moveToPosition(i);
	        // Column 0 holds the message type and column 1 the id.
	        String tid = cursor.getString(1);
            if ("sms".equals(cursor.getString(0))) {
                current = cursor.getLong(5);
	            if (newest > 0) {
	                if (current - newest <= 5 * 60 * 1000) {
	                    // 与上一条短信相隔不超过5分钟
	                    threadIds.add(tid);
	                } else {
	                    newest = current;
	                }
	            } else {
	                newest = current;
	            }
            } else {
                // For non-SMS rows, column 14 is in seconds, so it is scaled to milliseconds to
                // compare with the SMS date in column 5.
                current = cursor.getLong(14) * 1000;
                if (newest > 0) {
                    if (current - newest <= 5 * 60 * 1000) {
                        // 与上一条彩信相隔不超过5分钟
                        threadIds.add(tid);
                    } else {
                        newest = current;
                    }
                } else {
                    newest = current;
                }
            }
	    }
	}

	public void updateButtonText() {
		if (selectedIds.size() == 0) {
			confirmButton.setText(getString(R.string.btn_delete));
		} else {
			// For example, with three ids selected the button shows the delete label followed by
			// "(3)".
			confirmButton.setText(getText(R.string.btn_delete) + "" + "("
					+ selectedIds.size() + ")");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_delete);
		context = this;
		threadId = getIntent().getStringExtra("thread_id");
		phoneNumber = getIntent().getStringExtra("phone_number");
		multiContact = getIntent().getBooleanExtra("mul_contact", false);
		initViews();

		initList();
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		queryHandler = new ConversationQueryHandler(this, getContentResolver());
		conversation = new Conversation();
		// A missing or non-numeric thread_id makes parseLong throw, so the activity closes before
		// the progress dialog is built or a query starts.
		try {
			conversation.setThreadId(Long.parseLong(threadId));
		} catch (NumberFormatException e) {
			finish();
			return;
		}

		progressDialog = new WaitDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(context.getResources().getString(
				R.string.deleting_threads));
		progressDialog.setOnCancelListener(new CancelListener(this));

		queryConversation();
	}

	private void queryConversation() {
		Uri uri = conversation.getUri();
		if (uri == null) {
			return;
		}
		long id = conversation.getThreadId();
		try {
			// Token 0 and the thread id as cookie are handed to the query handler. Sorting by
			// "date asc" gives collectThreadIds the order it relies on.
			queryHandler.startQuery(0, id, uri, ConversationListAdapter.PROJECTION, null,
					null, "date asc");
		} catch (SQLiteException e) {
			ErrorReporter.checkSQLiteException(this, e);
		}
	}

	/**
	 * Runs on the worker thread started by startDelete. It walks a snapshot of the selection, so
	 * taps made during the run do not change it. SMS ids go to BlacklistManager.add and all other
	 * ids to BlacklistManager.remove. Message 1 is sent only if the loop finishes. Cancellation, a
	 * missing flag or a null map returns early without sending it.
	 */
	private void deleteSelectedThreads() {
		SafeApplication app = SafeApplication.getInstance();
		HashMap states = selectedStates;
		ArrayList threadIds = new ArrayList(selectedIds);
		for (int i = 0; i < threadIds.size(); i++) {
			// The flag is checked once per id, so a cancel takes effect before the next id and
			// never in the middle of one.
			if (cancelled) {
				return;
			}

			String tid = (String) threadIds.get(i);
			if (tid != null) {
				Boolean isSms = states != null ? (Boolean) states.get(tid) : null;
				if (isSms == null) {
					return;
				}
				if (isSms) {
					BlacklistManager.add(app, Long.valueOf(Long.parseLong(tid)));
				} else {
					BlacklistManager.remove(app, Long.valueOf(Long.parseLong(tid)));
				}
				ready = false;
			}
		}

		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		// Raising the flag first makes a running worker stop at its next id.
		cancelled = true;
		if (selectedStates != null) {
			selectedStates.clear();
		}
		if (adapter != null) {
			adapter.close();
		}
		if (selectedStates != null) {
			// After this, deleteSelectedThreads sees a null map and returns without touching
			// BlacklistManager.
			selectedStates = null;
		}

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private boolean hasSelectedItems() {
		return selectedIds.size() > 0;
	}

	private void showConfirmDialog(int type) {
		switch (type) {
		// Only type 1 builds a dialog; any other value shows nothing.
		case deleteDialogId:
			confirmDialog = new AlertDialogBuilder(context).setTitle("删除")
					.setMessage("是否确定删除?")
					.setPositiveButton(R.string.btn_ok,
							new DialogConfirmListener(this))
					.setNegativeButton(android.R.string.cancel,
							new DialogCancelListener(this)).create();
			// The dialog is also stored in a field so its listeners can reach it through
			// getConfirmDialog.
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	// 供外部监听器和处理器类访问本界面状态的方法
	public static Thread setWorkerThread(ComposeMessageBatchDeleteActivity activity, Thread thread) {
		activity.workerThread = thread;
		return thread;
	}

	public static HashSet getThreadIds(ComposeMessageBatchDeleteActivity activity) {
		return activity.threadIds;
	}

	public static void openConfirmDialog(ComposeMessageBatchDeleteActivity activity, int type) {
		activity.showConfirmDialog(type);
	}

	public static boolean setReady(ComposeMessageBatchDeleteActivity activity, boolean ready) {
		activity.ready = ready;
		return ready;
	}

	public static ConversationListAdapter getAdapter(ComposeMessageBatchDeleteActivity activity) {
		return activity.adapter;
	}

	public static boolean setCancelled(ComposeMessageBatchDeleteActivity activity, boolean cancelled) {
		activity.cancelled = cancelled;
		return cancelled;
	}

	public static boolean isMultiContact(ComposeMessageBatchDeleteActivity activity) {
		return activity.multiContact;
	}

	public static boolean isReady(ComposeMessageBatchDeleteActivity activity) {
		return activity.ready;
	}

	public static HashSet getSelectedIds(ComposeMessageBatchDeleteActivity activity) {
		return activity.selectedIds;
	}

	public static WaitDialog getProgressDialog(ComposeMessageBatchDeleteActivity activity) {
		return activity.progressDialog;
	}

	public static void runConversationQuery(ComposeMessageBatchDeleteActivity activity) {
		activity.queryConversation();
	}

	public static boolean hasSelection(ComposeMessageBatchDeleteActivity activity) {
		return activity.hasSelectedItems();
	}

	public static Button getSelectAllButton(ComposeMessageBatchDeleteActivity activity) {
		return activity.selectAllButton;
	}

	public static HashMap getSelectedStates(ComposeMessageBatchDeleteActivity activity) {
		return activity.selectedStates;
	}

	public static void runDelete(ComposeMessageBatchDeleteActivity activity) {
		activity.deleteSelectedThreads();
	}

	public static AlertDialog getConfirmDialog(ComposeMessageBatchDeleteActivity activity) {
		return activity.confirmDialog;
	}

	public static Runnable getUpdateRunnable(ComposeMessageBatchDeleteActivity activity) {
		return activity.updateRunnable;
	}

	public static void confirmDelete(ComposeMessageBatchDeleteActivity activity) {
		if (activity.hasSelectedItems()) {
			activity.showConfirmDialog(activity.deleteDialogId);
		} else {
			ToastUtil.showText(activity, "请选择要删除的短信");
		}
	}

	// Ticks or unticks the message at this list position, remembering whether it is an SMS.
	public static void toggleItem(ComposeMessageBatchDeleteActivity activity, int position) {
		// The adapter item at a position is the cursor moved to that row, so the columns read
		// below belong to the tapped message.
		Cursor cursor = (Cursor) activity.adapter.getItem(position);
		String id = cursor.getString(1);
		if (activity.selectedIds.contains(id)) {
			activity.selectedIds.remove(id);
			activity.selectedStates.remove(id);
		} else {
			activity.selectedIds.add(id);
			// The SMS flag is stored at tick time, so deleteSelectedThreads needs no cursor later.
			activity.selectedStates.put(id, Boolean.valueOf("sms".equals(cursor.getString(0))));
		}
		activity.adapter.notifyDataSetChanged();
		// Called directly, so the update runs at once on the caller's thread and is not posted.
		activity.updateRunnable.run();
	}

	public static void startDelete(final ComposeMessageBatchDeleteActivity activity) {
		// Cleared before the thread starts, so an earlier cancel does not stop the new run.
		activity.cancelled = false;
		activity.progressDialog.show();
		activity.workerThread = new Thread(new Runnable() {
			public void run() {
				runDelete(activity);
			}
		});
		activity.workerThread.start();
	}

	public static void cancelDelete(ComposeMessageBatchDeleteActivity activity) {
		activity.cancelled = true;
	}

	public static Thread getWorkerThread(ComposeMessageBatchDeleteActivity activity) {
		return activity.workerThread;
	}
}
