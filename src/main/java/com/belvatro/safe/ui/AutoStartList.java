/*
 * Lists auto-start components and switches them between enabled and disabled. onCreate binds the
 * views, creates a ShellHelper, shows a progress dialog and calls reload, which clears items and
 * starts an AutoStartLoader. A tap that arrives while no dialog is showing starts a
 * ComponentToggleThread with the item's package, class, state and position. setComponentState runs
 * a pm enable or disable command through the shell when ADB is on, reads the component state back
 * from PackageManager, and moves the item to the top or bottom of items. Failures are reported to
 * the handler as state codes, and the shell is closed in onDestroy.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.chart_bar.CpuAndMemoryView;

import java.util.ArrayList;

import unnamed.LoadingDialog;
import unnamed.ActivityTracker;
import unnamed.ShellHelper;
import unnamed.MemoryInfo;
import unnamed.ErrorLogger;
import unnamed.Analytics;
import unnamed.AutoStartHandler;
import unnamed.AutoStartLoader;
import unnamed.AutoStartItem;
import unnamed.SelectedEntry;
import unnamed.ComponentToggleThread;
import unnamed.ManageClickListener;

public class AutoStartList extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Holds AutoStartItem objects; state 1 means enabled and 2 disabled. setComponentState keeps
	 * enabled items at the front and disabled ones at the back.
	 */
	private ArrayList items;
	private PackageManager packageManager;
	private LoadingDialog progressDialog;
	public TextView statusText;
	private TextView countText;
	private TextView percentText;
	private TextView sizeText;
	private Button actionButton;
	private LinearLayout emptyLayout;
	private ITyuSystemService systemService;

	/**
	 * Codes sent to the handler: stateOne for a failed command or a missing ADB setting,
	 * stateThree when ADB is off.
	 */
	private final int stateZero = 0;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private final int stateFour = 4;
	private ShellHelper shell;
	private SelectedEntry selectedItem = null;

	private CpuAndMemoryView cpuMemView = null;
	MyTitleView titleView;
	private Handler handler = new AutoStartHandler(this);

	private void updateMemoryUsage() {
		long totalMemory = MemoryInfo.getTotalMemory();
		long availMemory = MemoryInfo.getAvailMemory(this);
		float degrees = (float) ((totalMemory - availMemory) * 100 / totalMemory * (9F / 5F));
		// Used memory as a whole percent computed in long arithmetic; with 2000 total and 500
		// available, 1500 * 100 / 2000 gives 75.
		int result = Math.round((totalMemory - availMemory) * 100 / totalMemory);

		percentText.setText(result + "%");
		cpuMemView.setMemoryPercent(result);
		cpuMemView.setCpuPercent(0);
	}

	/**
	 * Counts items in state 1. Because enabled items sit at the front, the count is also the index
	 * where the disabled block starts.
	 */
	private int countEnabled() {
		int result = 0;
		for (int i = 0; i < items.size(); i++) {
			if (((AutoStartItem) items.get(i)).getState() == 1) { // 启动状态的个数
				result++;
			}
		}
		return result;
	}

	private void updateEmptyLayout() {
		// 更新管理启动项为空的选项状态
		if (items.size() <= 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private void showProgressDialog(String msg) {
		// A new dialog is made only when none is showing, so repeated calls never stack dialogs; a
		// dialog already showing keeps its message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	private String toClassName(String clsName) {
		return clsName;
	}

	private static String shellQuote(String arg) {
		// Wraps the argument in single quotes and turns each ' into '\'' so the shell reads it as
		// one word; a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	private void reload() {
		// Cleared before the loader starts, so items it adds are not mixed with the old list.
		items.clear();
		new AutoStartLoader(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏设置，将标题栏隐藏
		setContentView(R.layout.as_list);
		Analytics.trackPage(this, "asl");

		statusText = (TextView) findViewById(R.id.as_status_text);

		// 获取PackageManager对象
		packageManager = this.getPackageManager();
		cpuMemView = (CpuAndMemoryView) findViewById(R.id.as_mem_mon);
		cpuMemView.init();
		// 获取自启动列表
		listView = (ListView) findViewById(R.id.as_list_view);
		listView.setOnItemClickListener(AutoStartList.this);

		actionButton = (Button) findViewById(R.id.as_action_btn);

		countText = (TextView) findViewById(R.id.as_count);
		percentText = (TextView) findViewById(R.id.as_percent);
		sizeText = (TextView) findViewById(R.id.as_size);
		emptyLayout = (LinearLayout) findViewById(R.id.as_bottom);

		items = new ArrayList();

		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.app_title_autostart);

		actionButton.setOnClickListener(new ManageClickListener(this));

		// The field is null on first create; a helper that reports an error is also replaced.
		if (shell == null || shell.getError() != null)
			shell = ShellHelper.create(true);

		showProgressDialog(getString(R.string.as_msg_reload));
		reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
		if (shell != null) {
			try {
				shell.close();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			shell = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int count = countEnabled();
		String warn;
		// Taps are ignored while a progress dialog is showing, so only one toggle runs at a time.
		if (progressDialog == null || !progressDialog.isShowing()) {
			AutoStartItem item = (AutoStartItem) items.get(position);
			int state = item.getState();
			String pkgName = item.getPackageName();
			String clsName = item.getClassName();
			// A position below the enabled count lies in the enabled block, so the disabling
			// message is shown; anything else shows the enabling message.
			if (position < count) {
				warn = getString(R.string.as_msg_disabling);
			} else {
				warn = getString(R.string.as_msg_enabling);
			}
			showProgressDialog(warn);
			new ComponentToggleThread(this, pkgName, clsName, state, position).start();
		}
	}

	private boolean setComponentState(String pkgName, String clsName, int state, int position) {
		boolean success = true;
		String cmd = "";
		// 转换类名称，不管名称是否变更，正常输出
		clsName = toClassName(clsName);
		ComponentName component = new ComponentName(pkgName, clsName);
		int oldState = 0;

		// State 1 leads to disable and 2 to enable; for any other state the command stays empty.
		if (state == 1) {
			// 禁用
			cmd = "pm disable " + shellQuote(pkgName + "/" + clsName);
			// When a system service is available the change is also requested through it, and its
			// exceptions are only printed.
			if (systemService != null) {
				try {
					systemService.setComponentEnabledSetting(component,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (state == 2) {
			// 启用
			cmd = "pm enable " + shellQuote(pkgName + "/" + clsName);
			if (systemService != null) {
				try {
					systemService.setComponentEnabledSetting(component,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// 执行命令前先查询设备是否已经开启了ADB服务
		try {
			// The shell command runs only when ADB_ENABLED is above zero; 0 sends stateThree and a
			// missing setting sends stateOne, both returning false.
			int status = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED);
			if (status > 0) { // 设备已经开启了ADB服务
				try {
					// 执行命令
					shell.exec(cmd);
				} catch (Exception e) {
					ErrorLogger.log(e);
					handler.sendEmptyMessage(stateOne);
					return false;
				}
			} else {
				handler.sendEmptyMessage(stateThree);
				return false;
			}
		} catch (Settings.SettingNotFoundException e) {
			ErrorLogger.log(e);
			handler.sendEmptyMessage(stateOne);
			return false;
		}

		component = new ComponentName(pkgName, clsName);
		// 查询并设置组件的状态
		oldState = packageManager.getComponentEnabledSetting(component);
		AutoStartItem item = (AutoStartItem) items.get(position);
		if (state == 1) {
			// Disabling counts as success only when the component now reads as DISABLED; the item
			// then becomes state 2 and moves to the end.
			if (oldState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				success = false;
			} else {
				item.setState(2);
				// Move the disabled item to the bottom
				items.remove(item);
				items.add(item);
			}
		} else if (state == 2) {
			// Enabling counts as success for any state other than DISABLED, including the default
			// state; the item becomes state 1 and moves to index 0.
			if (oldState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				item.setState(1);
				// Move the enabled item to the top
				items.remove(item);
				items.add(0, item);
			} else {
				success = false;
			}
		}
		return success;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
