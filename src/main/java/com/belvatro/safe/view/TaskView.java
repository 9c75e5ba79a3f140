/*
 * Lists running tasks and lets the user check each one to add it to the whitelist stored in
 * WhiteListDb. onCreate builds the adapter and helpers, binds the views, attaches the listeners,
 * and starts TaskLoadRunnable on a new thread. userTasks and systemTasks hold the two groups, and
 * displayedTasks backs the rows by position. The image fetcher is paused, resumed and closed along
 * with the activity lifecycle.
 */
package com.belvatro.safe.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.WhiteListDb;
import unnamed.ToastUtil;
import unnamed.TaskViewHandler;
import unnamed.TaskItemClickListener;
import unnamed.TaskViewTitleListener;
import unnamed.TaskLoadRunnable;
import unnamed.TaskComparator;
import unnamed.TaskScrollListener;
import unnamed.SystemProcessCancelListener;
import unnamed.SystemProcessConfirmListener;
import unnamed.TaskListAdapter;
import unnamed.TaskViewHolder;
import unnamed.AlertDialogBuilder;
import unnamed.TaskInfo;
import unnamed.AppFilter;

public class TaskView extends AbstractActivity {

	/**
	 * These are raw lists whose elements are cast to TaskInfo wherever they are read.
	 */
	private List userTasks = new ArrayList();
	private List systemTasks = new ArrayList();
	/**
	 * Rows look up entries here by holder.position, so this list must match what the adapter
	 * shows.
	 */
	private List displayedTasks = new ArrayList();
	private ListView listView;
	private View emptyView;
	private TextView emptyText;
	private TaskListAdapter adapter;
	private WhiteListDb processManager;
	private MyTitleView titleView;
	private AppFilter taskHelper;

	private Handler handler = new TaskViewHandler(this);

	

	/**
	 * Pinned takes priority over whitelisted. For example, a task that is both pinned and
	 * whitelisted gets 3, a task that is only whitelisted gets 2, and any other task gets 0.
	 */
	private int getTaskState(TaskInfo taskInfo){
		int state = 0;
		if(taskInfo.pinned){
			state = 3;
		}else if(taskInfo.isWhiteListed()){
			state = 2;
		}
		return state;
	}

	

	

	private void onItemCheckToggled(View view){
		TaskViewHolder holder = (TaskViewHolder) view.getTag();
		// The checkbox flips first, and its new value is then copied into the TaskInfo, so the
		// model follows the view.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		int position = holder.position;
		TaskInfo taskInfo = (TaskInfo) displayedTasks.get(position);
		taskInfo.setWhiteListed(holder.checkBox.isChecked());
		if(taskInfo.isWhiteListed()){
			ToastUtil.showTextToast(this, 
					String.format(getString(R.string.task_whitelist_adds), taskInfo.getLabel()));
		}
		// For user processes, the whitelist database is updated immediately in both directions.
		if(taskInfo.isSystemProcess() == false){
			if(taskInfo.isWhiteListed()){
				processManager.addUserApp(taskInfo.getPackageName()); // 添加至防杀白名单
			}else{
				processManager.removeUserApp(taskInfo.getPackageName()); // 从防杀白名单中删除
			}
		}else{
			// Unchecking a system process that has not been confirmed yet only opens a warning and
			// leaves the database unchanged. The task goes to both button listeners, and the
			// cancel listener also gets the row holder.
			if(taskInfo.isWhiteListed() == false && taskInfo.confirmed == false){
				AlertDialogBuilder builder = new AlertDialogBuilder(this)
				.setTitleText(taskInfo.getLabel())
				.setMessage("关闭系统进程”" + taskInfo.getLabel() + "“可能造成不可预知的风险，是否确定继续？");
				builder.setPositiveButton(R.string.dialog_warn_ok, new SystemProcessConfirmListener(this, taskInfo));
				builder.setNegativeButton(R.string.agj_cancel, new SystemProcessCancelListener(this, taskInfo, holder));
				builder.create();
				builder.show();
			}else if(taskInfo.isWhiteListed()){
				// 要加入防杀白名单
				processManager.addSystemApp(taskInfo.getPackageName());
			}else{
				processManager.removeSystemApp(taskInfo.getPackageName());
			}
		}
		// The adapter is refreshed on every path, including while the warning dialog is still
		// open.
		refreshAdapter();
	}
	
	private void sortTasks(List tasks) {
		// Sorts the given list in place, using the order that TaskComparator defines.
		Collections.sort(tasks, new TaskComparator(this));
	}

	

	private void initManagers() {
		// These must be created before initViews, because initListView attaches this adapter to
		// the ListView.
		adapter = new TaskListAdapter(this, this);
		processManager = WhiteListDb.getInstance(this);
		taskHelper = new AppFilter(this);
	}

	private void initViews() {
		initTitleBar();
		initListView();
		initEmptyView();
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new TaskItemClickListener(this));
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
	}

	private void initEmptyView() {
		emptyView = findViewById(R.id.empty_view);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_content);
		emptyText.setText(R.string.task_empty_text);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void initTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.centerview);
		titleView.setTitleText(R.string.task_title);
		titleView.setBackListener(new TaskViewTitleListener(this));
	}

	private void startLoadThread() {
		new Thread(new TaskLoadRunnable(this)).start();
	}

	private void initScrollListener() {
		// This sets up imageFetcher, which onPause, onResume and onDestroy all use. It must run in
		// onCreate before any of those callbacks.
		initImageFetcher(getClass().getSimpleName(),
				R.drawable.image_loading_holder_small);
		listView.setOnScrollListener(new TaskScrollListener(this));
	}
	
	public void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}

	// Access for the adapter, loader and listeners of this screen.
	public static List getDisplayedTasks(TaskView view) {
		return view.displayedTasks;
	}

	public static List getUserTasks(TaskView view) {
		return view.userTasks;
	}

	public static List getSystemTasks(TaskView view) {
		return view.systemTasks;
	}

	public static int getTaskStateOf(TaskView view, TaskInfo taskInfo) {
		return view.getTaskState(taskInfo);
	}

	public static void toggleItem(TaskView view, View row) {
		view.onItemCheckToggled(row);
	}

	public static void sort(TaskView view, List tasks) {
		view.sortTasks(tasks);
	}

	public static Handler getHandler(TaskView view) {
		return view.handler;
	}

	public static View getEmptyView(TaskView view) {
		return view.emptyView;
	}

	public static WhiteListDb getWhiteListDb(TaskView view) {
		return view.processManager;
	}

	public static AppFilter getTaskHelper(TaskView view) {
		return view.taskHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task);
		initManagers();
		initViews();
		setItemClickListener();
		initScrollListener();
		// The loader starts last, after the adapter, the views and the handler all exist.
		startLoadThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleResources();
		imageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells in-flight image loads to exit early while the screen is not visible, and flushes
		// the image cache.
		imageFetcher.setPauseWork(false);
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets image loads run normally again once the screen is back in front.
		imageFetcher.setExitTasksEarly(false);
	}
	
	
}
