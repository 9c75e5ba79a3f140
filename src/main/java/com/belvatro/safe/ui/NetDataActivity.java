/*
 * Shows this month's and today's mobile and Wi-Fi traffic and the share of the monthly limit used.
 * onCreate looks up every view. onResume posts refreshTask to the handler after 500 ms and opens
 * the limit dialog if no monthly limit is stored, and onPause removes any pending task.
 * updateViews takes one TrafficInfo snapshot and writes every field from it, while the static
 * accessors let separate listener and runnable classes reach private state.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.Date;

import unnamed.RefreshRunnable;
import unnamed.TitleLeftListener;
import unnamed.TitleRightListener;
import unnamed.GprsClickListener;
import unnamed.WifiClickListener;
import unnamed.ChooseClickListener;
import unnamed.CancelClickListener;
import unnamed.OkClickListener;
import unnamed.DateUtils;
import unnamed.TrafficInfo;
import unnamed.SettingsPrefs;
import unnamed.ContactLookup;
import unnamed.AppDialogBuilder;

public class NetDataActivity extends Activity{

	private LinearLayout gprsLayout;
	private LinearLayout wifiLayout;
	private Handler handler = new Handler();
	private TextView mountFlowText = null;
	private TextView todayFlowText = null;
	private TextView remainFlowText = null;
	private TextView dayRemainText = null;
	private TextView mountWifiText = null;
	private TextView todayWifiText = null;
	private TextView netCountText = null;
	
	private ProgressBar currentProgressBar = null;
	private ProgressBar netCountBar = null;
	private ProgressBar netCountBar1 = null;
	private ProgressBar netCountBar2 = null;
	
	/**
	 * Posted and removed only through handler, in onResume and onPause.
	 */
	private Runnable refreshTask = new RefreshRunnable(this);
	
	MyTitleView titleView;
	
	final int modeOne = 1;
	final int modeTwo = 2;
    /**
     * Serves as the dialog id for the monthly-limit dialog in both onCreateDialog and onResume.
     */
    private final int modeThree = 3;


	/**
	 * Uses one TrafficInfo snapshot, so every field shows figures from the same moment; onCreate
	 * must already have found every view.
	 */
	private void updateViews() {
		TrafficInfo trafficInfo = ContactLookup.getTrafficInfo(this);
		int day = SettingsPrefs.getResetDay(NetDataActivity.this);
		Date date = new Date(System.currentTimeMillis());
		dayRemainText.setText(DateUtils.daysRemaining(date, day) + getResources().getString(R.string.day));
		mountFlowText.setText(TrafficInfo.format(trafficInfo.monthGprs));
		// When usage exceeds the limit, this difference is negative and is passed to format
		// unchanged.
		remainFlowText.setText(TrafficInfo.format(trafficInfo.monthLimit - trafficInfo.monthGprs));
		mountWifiText.setText(TrafficInfo.format(trafficInfo.monthWifi));
		int per = trafficInfo.usedPercent();
		// Three bars share the display and exactly one stays visible: up to 60, 61 to 90, and
		// above 90. Example: 75 shows netCountBar1 and sets the other two to GONE.
		if(per <= 60){
			netCountBar.setVisibility(View.VISIBLE);
			netCountBar1.setVisibility(View.GONE);
			netCountBar2.setVisibility(View.GONE);
			currentProgressBar =  netCountBar;
		}else if(per <= 90){
			netCountBar1.setVisibility(View.VISIBLE);
			netCountBar.setVisibility(View.GONE);
			netCountBar2.setVisibility(View.GONE);
			currentProgressBar =  netCountBar1;
		}else {
			netCountBar2.setVisibility(View.VISIBLE);
			netCountBar.setVisibility(View.GONE);
			netCountBar1.setVisibility(View.GONE);
			currentProgressBar = netCountBar2;
		}
		netCountText.setText(per+"%");
		// Each bar has a max of 100, so per sets the fill directly; ProgressBar clamps any value
		// above 100.
		currentProgressBar.setProgress(per);
		todayFlowText.setText(TrafficInfo.format(trafficInfo.todayGprs));
		todayWifiText.setText(TrafficInfo.format(trafficInfo.todayWifi));
	}
	
	public static void refreshViews(NetDataActivity netDataActivity) {
		netDataActivity.updateViews();
	}
	
	public static Runnable getRefreshTask(NetDataActivity netDataActivity) {
		return netDataActivity.refreshTask;
	}
	
	public static Handler getHandler(NetDataActivity netDataActivity) {
		return netDataActivity.handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.netdata_view);
		
		titleView = (MyTitleView)findViewById(R.id.common_title);
		// Both calls throw unless the common_title attributes make MyTitleView create leftButton
		// and rightText.
		titleView.setLeftClickListener(new TitleLeftListener(this));
		titleView.setRightTextClickListener(new TitleRightListener(this));
		
		mountFlowText = (TextView) findViewById(R.id.mounthflow);
		remainFlowText = (TextView) findViewById(R.id.remainFlow);
		mountWifiText = (TextView) findViewById(R.id.mounthWifi);
		dayRemainText = (TextView) findViewById(R.id.day_remain);
		netCountText = (TextView) findViewById(R.id.netCountResult);
		netCountBar = (ProgressBar) findViewById(R.id.netCountBar);
		netCountBar1 = (ProgressBar) findViewById(R.id.netCountBar1);
		netCountBar2 = (ProgressBar) findViewById(R.id.netCountBar2);
		// A max of 100 lets a percentage be set as the progress directly.
		netCountBar.setMax(100);
		netCountBar1.setMax(100);
		netCountBar2.setMax(100);
		todayFlowText = (TextView) findViewById(R.id.todayflow);
		todayWifiText = (TextView) findViewById(R.id.todayWifi);
		
		gprsLayout = (LinearLayout) findViewById(R.id.gprsdata_ll);
		wifiLayout = (LinearLayout) findViewById(R.id.wifidata_ll);
		gprsLayout.setOnClickListener(new GprsClickListener(this));
		wifiLayout.setOnClickListener(new WifiClickListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this once per id and reuses the returned dialog afterwards, so these
		// views and listeners are built only the first time.
		switch(id) {
		case modeThree:
			AppDialogBuilder flowDialog = new AppDialogBuilder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.month_data, null);
			// The choose button's listener and the OK listener both receive this same field.
			final EditText editText = (EditText) view.findViewById(R.id.num_editor);
			Button choose = (Button) view.findViewById(R.id.choose);
			choose.setOnClickListener(new ChooseClickListener(this, editText));
			flowDialog.setTitle(R.string.notify_title).setMessage(R.string.net_manager_prompt).setView(view).setPositiveButton(R.string.ok, new OkClickListener(this, editText)).setNegativeButton(R.string.cancel, new CancelClickListener(this));
			return flowDialog.create();
		default:
			// Any other id yields null, so no dialog is shown for it.
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops a pending refresh so the views are not updated while the activity is paused.
		handler.removeCallbacks(refreshTask);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first refresh comes after 500 ms; when the limit is missing, the dialog opens right
		// away on top.
		handler.postDelayed(refreshTask, 500);
		if (!SettingsPrefs.isMonthLimitSet(this)) {
			showDialog(modeThree);
		}
	}

}
