/*
 * Shows running processes in a list, lets the user check them and kill the checked ones, and
 * records each choice in a task database. onCreate wires the views and listeners, shows a loading
 * dialog and starts refresh on a new thread. getRunningAppProcessInfo fills a map from package
 * name to memory use, which the adapter reads for each row. killSelect kills the checked entries,
 * replaces mProcessList with just those entries, sets killselect_flag so the adapter hides
 * checkboxes, and posts message 2 or 3 to mHandler. count is shared with the adapter, which
 * changes it on each checkbox tap and shows it on the clear button.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.chart_bar.CpuAndMemoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AlertDialogBuilder;
import unnamed.ClearButtonListener;
import unnamed.DialogOkListener;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.LoadingDialog;
import unnamed.MemoryUtils;
import unnamed.ProcessInfo;
import unnamed.ProcessItem;
import unnamed.RefreshTask;
import unnamed.ServiceUtil;
import unnamed.TaskDb;
import unnamed.TaskHandler;
import unnamed.TaskScanner;

/**
 * Shows the running processes and lets the user kill them.
 */
public class TaskView extends Activity {

	public static String TAG = "TaskView";
	public Button clear_button;
	public CpuAndMemoryView cpuMemory = null;

	/** Error tag. */
	public static final String ERR_TAG = "TaskView.java";

	/**
	 * Only id handled by onCreateDialog; any other id yields a null dialog.
	 */
	private static final int HELP_DIALOG = 1;

	/** The task list. */
	public TaskScanner mTaskList;

	/** The list view. */
	public ListView mListView;

	/** The adapter. */
	public TaskView$TaskListAdapter mAdapter;

	/** The handler. */
	public Handler mHandler = new TaskHandler(this);

	/** The ram text. */
	public TextView ram_text;

	/** The m tip text. */
	public TextView mTipText;

	public TextView mtask_show;

	/** The m activity manager. */
	private ActivityManager mActivityManager;

	/** The m task db. */
	private TaskDb mTaskDb;

	/** The m progress dialog. loading dialog. */
	public LoadingDialog mProgressDialog;

	/**
	 * Separate from mProgressDialog; showProgress and dismissProgress act only on this one.
	 */
	public LoadingDialog progressDialog;

	public String text_tips;

	/** The get ram_after. */
	private long getRam_after;

	/** The get ram_before. */
	private long getRam_before;

	public String getRam_free;

	/**
	 * Number of checked rows. The adapter's checkbox clicks raise and lower it, killSelect lowers
	 * it once for each entry it adds to its result, and it is reset to 0 when nothing was checked.
	 */
	public int count;

	/**
	 * Holds ProcessItem objects; after killSelect it holds only the entries that were killed.
	 */
	public ArrayList mProcessList;

	/**
	 * Keyed by package name; every package of one process shares the same ProcessInfo object.
	 */
	HashMap processInfoList;

	/** The killselect_flag. */
	public boolean killselect_flag = false;

	public float memory_percent = 0;

	MyTitleView myTitleView;

	/**
	 * On create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taskview);
		Analytics.trackPage(this, "tv");

		cpuMemory = (CpuAndMemoryView) findViewById(R.id.cpuAndMemory);
		cpuMemory.load();
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		myTitleView = new MyTitleView(this);
		myTitleView.setTitle(R.string.app_name_taskview);

		mTaskDb = new TaskDb(this);
		mTipText = (TextView) findViewById(R.id.tips);
		mtask_show = (TextView) findViewById(R.id.taskList);
		/** Hide mtask_show at first. */
		mtask_show.setVisibility(View.GONE);
		ram_text = (TextView) findViewById(R.id.ram_text);
		clear_button = (Button) findViewById(R.id.clear_button);
		clear_button.setOnClickListener(new ClearButtonListener(this));

		mTaskList = new TaskScanner(this);
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(new ItemClickListener(this));
		mListView.setOnItemLongClickListener(new ItemLongClickListener(this));

		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(getResources().getString(R.string.loading));
		mProgressDialog.show();

		// Loading runs on a background thread, so onCreate returns while the loading dialog is
		// showing.
		refresh();
	}

	/**
	 * On create dialog. 对话栏
	 * 
	 * @param id
	 *            the id
	 * @return the dialog
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == HELP_DIALOG) {
			LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View helpView = factory.inflate(R.layout.taskview_help, null);
			dialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_about).setIcon(R.drawable.icon)
					.setView(helpView).setPositiveButton(R.string.menu_advance, new DialogOkListener(this)).create();
		}
		return dialog;
	}

	/**
	 * Gets the user app count.
	 * 
	 * 获取用户安装的APP
	 * 
	 * @return the user app count
	 */
	public final int getUserAppCount() {
		// Counts non-system entries. The adapter shows its section title on the row whose position
		// equals this count, so 5 user entries put it on row 5, and a count of 0 shows it on no
		// row.
		int res = 0;
		for (int i = 0; i < mProcessList.size(); i++) {
			if (!((ProcessItem) mProcessList.get(i)).isSystem())
				res++;
		}
		return res;
	}

	/**
	 * Gets the running app process info.
	 */
	public final void getRunningAppProcessInfo() {

		// The map is rebuilt from scratch on each call, so packages that are no longer running
		// drop out.
		if (processInfoList != null) {
			processInfoList.clear();
			processInfoList = null;
		}

		processInfoList = new HashMap();

		try {

			List info = mActivityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo pinfo : (List<ActivityManager.RunningAppProcessInfo>) info) {

				int pid = pinfo.pid;
				int uid = pinfo.uid;
				String processName = pinfo.processName;

				// 获得每个进程的内存信息
				int pids[] = new int[] { pid };
				Debug.MemoryInfo[] mi = mActivityManager.getProcessMemoryInfo(pids);
				// Sums four Debug.MemoryInfo fields, which the platform reports in kB;
				// 1200+800+600+400 gives 3000.
				int mem = (mi[0].dalvikPrivateDirty + mi[0].dalvikPss + mi[0].nativePrivateDirty + mi[0].nativePss);

				ProcessInfo processInfo = new ProcessInfo(this);
				processInfo.setPid(pid);
				processInfo.setUid(uid);
				processInfo.setMemory(mem);
				processInfo.setProcessName(processName);

				// A process hosting several packages is stored under each of them.
				for (String pkg : pinfo.pkgList) {
					processInfoList.put(pkg, processInfo);
				}
			}
		} catch (Exception ex) {
			// A failure leaves the map holding whatever entries were added before it, and the
			// adapter shows empty memory text for any package that is missing.
			ex.printStackTrace();
		}

	}

	/**
	 * Show progress.
	 * 
	 * @param progress
	 *            the text
	 */
	public final void showProgress(final String progress) {
		// A new dialog is made only if none is showing, so a second call while one is visible
		// leaves its message unchanged.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage(progress);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

	}

	/**
	 * Dismiss progress.
	 */
	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Kill position.
	 * 
	 * @param position the position
	 */
	public void killPosition(int position) {
		String pkg = ((ProcessItem) mProcessList.get(position)).getPackageName();
		try {
			// restartPackage is called only when ServiceUtil reports no running service for the
			// package, or when that check throws.
			if (!ServiceUtil.isRunning(this, pkg)) {
				mActivityManager.restartPackage(pkg);
			}
		} catch (Exception e) {
			mActivityManager.restartPackage(pkg);
		}

		// killBackgroundProcesses
		final int sdkInt = Integer.parseInt(Build.VERSION.SDK);
		// killBackgroundProcesses needs API level 8 or higher; Build.VERSION.SDK is a string,
		// hence the parse.
		if (sdkInt >= Build.VERSION_CODES.FROYO) {
			mActivityManager.killBackgroundProcesses(pkg);
		}

		// Rows after this one move up by one, so positions read before the call are off by one
		// from here on.
		mProcessList.remove(position);
	}

	/**
	 * Kills the checked processes.
	 */
	public void killSelect() {

		ArrayList<ProcessItem> selInfo = new ArrayList<ProcessItem>();

		boolean flag = false;

		mTaskList.reset();

		getRam_before = MemoryUtils.getAvailableMemory(this);
		// Walks from the end to the start, so selInfo collects the killed entries in reverse list
		// order.
		for (int i = mProcessList.size() - 1; i >= 0; i--) {
			final ProcessItem pi = ((ProcessItem) mProcessList.get(i));
			if (pi.isChecked()) {
				// Checked system entries are marked ignored and checked user entries are unmarked;
				// unchecked entries get the opposite, the same rule onDestroy uses.
				if (pi.isSystem()) {
					mTaskDb.markIgnored(pi.getPackageName());
				} else {
					mTaskDb.unmarkIgnored(pi.getPackageName());
				}

				// Checked entries for these three package names set flag but are not killed, not
				// counted and not kept in selInfo.
				if (pi.getPackageName().equals("com.belvatro.safe")
						|| pi.getPackageName().equals("com.belvatro.safe.battery")
						|| pi.getPackageName().equals("com.belvatro.safe.remote")) {
					// Our own processes are never killed.
					flag = true;
					continue;
				}
				count--;// 选中一个注销一个
				selInfo.add(pi);
				// 如果此应用不受保护
				if (!mTaskList.isProtected(pi.getPackageName())) {
					try {
						if (!ServiceUtil.isRunning(this, pi.getPackageName())) {
							mActivityManager.restartPackage(pi.getPackageName());
						}
					} catch (Exception e) {
						mActivityManager.restartPackage(pi.getPackageName());
					}

					// killBackgroundProcesses
					final int sdkInt = Integer.parseInt(Build.VERSION.SDK);
					if (sdkInt >= Build.VERSION_CODES.FROYO) {
						mActivityManager.killBackgroundProcesses(pi.getPackageName());
					}
				}
				flag = true;
			} else {
				if (pi.isSystem()) {
					mTaskDb.unmarkIgnored(pi.getPackageName());
				} else {
					mTaskDb.markIgnored(pi.getPackageName());
				}
			}
		}

		getRam_after = MemoryUtils.getAvailableMemory(this);
		// Freed memory is the rise in available memory: 500 before and 620 after gives 120, while
		// 620 before and 580 after would be negative and is shown as "0".
		getRam_free = MemoryUtils.formatMemory(getRam_after - getRam_before);

		if ((getRam_after - getRam_before) < 0) {
			getRam_free = "0";
		}

		// From here the adapter sees only the killed entries, and killselect_flag makes it hide
		// each checkbox and show the finish icon.
		mProcessList.clear();
		mProcessList = selInfo;

		killselect_flag = true;

		// flag stays false only when no entry was checked; the handler then gets message 2, and
		// message 3 otherwise.
		if (!flag) {
			// Nothing was checked.
			count = 0;
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Saves the checked state of every process to the task db.
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves each entry's state by the same rule as killSelect; after a kill, the list holds
		// only the killed entries, so only they are written here.
		if (mProcessList != null) {
			for (int i = 0; i < mProcessList.size(); i++) {
				final String pkg = ((ProcessItem) mProcessList.get(i)).getPackageName();
				if (((ProcessItem) mProcessList.get(i)).isChecked()) {
					if (!((ProcessItem) mProcessList.get(i)).isSystem()) {
						mTaskDb.unmarkIgnored(pkg);
					} else {
						mTaskDb.markIgnored(pkg);
					}
				} else {
					if (((ProcessItem) mProcessList.get(i)).isSystem()) {
						mTaskDb.unmarkIgnored(pkg);
					} else {
						mTaskDb.markIgnored(pkg);
					}
				}
			}
		}
		ActivityTracker.unregister(this);
	}

	/**
	 * On resume.
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Refresh.
	 */
	protected void refresh() {
		// We start a new thread here.
		new Thread(new RefreshTask(this)).start();
	}

	/**
	 * Changes only the items' checked state; count and the visible rows are not updated here.
	 */
	public void selectAll(boolean checked) {
		for (ProcessItem pi : (ArrayList<ProcessItem>) mProcessList) {
			pi.setChecked(checked);
		}
	}
}
