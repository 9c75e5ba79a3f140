/*
 * Shows the version of the malicious-plugin library engine inside TrojanKillActivity, says whether
 * that engine is current, and can start a library scan. onAttach keeps the host and onStart
 * registers a receiver for the refresh_bgversion broadcast; onStop unregisters it, so the host
 * must be attached between those calls. Each onResume runs refreshAll, which recomputes
 * versionText, statusText and outdated between the host's beforeRefresh and afterRefresh calls,
 * then redraws the list adapter. The static getters and startBgLibScan let other classes that are
 * given this fragment reach that state.
 */
package com.belvatro.safe.trojan;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.sdks.AgjScanEngine;

import java.util.Calendar;
import java.util.Date;

import unnamed.BgLibScanner;
import unnamed.Logger;
import unnamed.TrojanKillEntryAdapter;
import unnamed.TrojanKillEntryClickListener;

public class TrojanKillEntryFragment extends Fragment {
	/**
	 * Set in onAttach and cleared in onDetach. refreshAll, startBgLibScan, onStart and onStop use
	 * it without a null check, so they need the fragment to be attached.
	 */
	private TrojanKillActivity activity;
	/**
	 * 版本信息
	 */
	private String versionText;

	/**
	 * 引擎版本状态
	 */
	private String statusText;

	/**
	 * 引擎是否过期
	 */
	private boolean outdated = false;

	ListView listView;

	/**
	 * 引擎最新状态接收器
	 */
	private TrojanKillEntryFragment$VersionReceivier versionReceiver;

	/**
	 * Returns null once the fragment is detached.
	 */
	public static TrojanKillActivity getHostActivity(
			TrojanKillEntryFragment instance) {
		return instance.activity;
	}

	/**
	 * 刷新版本信息和引擎状态
	 */
	private void refreshVersionInfo() {
		// A version of 0 shows the unknown-engine text instead of the version string. It also
		// falls into the outdated branch, because 0 ms is far before the cutoff.
		long version = AgjScanEngine.getBgLibVer();
		String verText = version == 0 ? getResources().getText(
				R.string.trojan_engine_unknown).toString() : AgjScanEngine.getBgLibVerString();
		versionText = "版本:" + verText;
		// 过期标准 10天
		long engVer = version * 1000L;
		if (isRecentVersion(engVer)) {
			statusText = getString(R.string.trojan_engine_ok);
			outdated = false;
		} else {
			statusText = getString(R.string.trojan_engine_outdated_tip);
			outdated = true;
		}
		// The host is told the outdated flag only while one is attached.
		if (activity != null) {
			activity.setEngineOutdated(outdated);
		}
	}

	/**
	 * True when engVer is at or after the current time minus 10 calendar days. A build from 9 days
	 * ago passes; one from 11 days ago does not.
	 */
	private boolean isRecentVersion(long engVer) {
		Date now = new Date(System.currentTimeMillis());
		Calendar limit = Calendar.getInstance();
		limit.setTime(now);
		limit.add(Calendar.DATE, -10);
		return engVer >= limit.getTimeInMillis();
	}

	private void startBgLibScan() {
		// The host is passed as the scanner's context, so this needs an attached fragment.
		new BgLibScanner(activity).startScan(1, false);
	}

	public static void startBgLibScan(TrojanKillEntryFragment instance) {
			instance.startBgLibScan();
	}
	
	public static String getVersionText(TrojanKillEntryFragment instance) {
		return instance.versionText;
	}

	/**
	 * The host's beforeRefresh and afterRefresh bracket the recompute. This throws
	 * NullPointerException if it is called while detached.
	 */
	final void refreshAll() {
		activity.beforeRefresh();
		refreshVersionInfo();
		activity.afterRefresh();
	}

	
	/**
	 * @return the statusText
	 */
	public static String getStatusText(TrojanKillEntryFragment instance) {
		return instance.statusText;
	}

	/**
	 * @return the outdated
	 */
	public static boolean isOutdated(TrojanKillEntryFragment instance) {
		return instance.outdated;
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the fragment is hosted by any other activity type.
		this.activity = (TrojanKillActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trojan_kill_entry, null);
		listView = (ListView) view.findViewById(R.id.list_content);
		// The adapter and the click listener both receive this fragment, which gives them access
		// to its state.
		listView.setAdapter(new TrojanKillEntryAdapter(this, inflater));
		listView.setOnItemClickListener(new TrojanKillEntryClickListener(this));
		return view;
	}

	@Override
	public void onDetach() {
		this.activity = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		Logger.log("speed", "trokill refreshTopText");
		refreshAll();
		Logger.log("speed", "trokill refreshTopText");
		// The adapter is redrawn after refreshAll so that rows show the newly computed text.
		if (null != listView && null !=  listView.getAdapter()) {
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	public void onStart() {
		// 注册监听更新
		versionReceiver = new TrojanKillEntryFragment$VersionReceivier(this);
		IntentFilter intentFilter = new IntentFilter("com.belvatro.safe.refresh_bgversion");
		activity.registerReceiver(versionReceiver, intentFilter);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 取消恶意插件库版本广播监控
		activity.unregisterReceiver(versionReceiver);
		super.onStop();
	}
}
