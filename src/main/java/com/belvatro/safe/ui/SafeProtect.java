/*
 * Drives the main dashboard: a one-key check button and four MyView tiles, each filled from stored
 * settings, content-provider row counts, installed packages or traffic figures. onCreate binds the
 * views and starts InitThread. The static refresh wrappers and getRefreshRunnable expose the
 * private update methods and the runnable to the helper classes, which take this activity. onClick
 * records which section a launched screen may change in pendingAction, and onResume refreshes just
 * that section. onResume also posts refreshRunnable after one second and recomputes the
 * virus-database status tile.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.InitThread;
import unnamed.RefreshHandler;
import unnamed.RefreshRunnable;
import unnamed.TrafficInfo;
import unnamed.SettingsPrefs;
import unnamed.ContactLookup;
import unnamed.SafeAppChecker;
import unnamed.CheckTimeStore;
import unnamed.CallFilterUris;
import unnamed.SmsFilterUris;

public class SafeProtect extends Activity implements View.OnClickListener {
	private MyView trafficView;

	private MyView phoneMorroView;

	private MyView molestInterceptView;

	private MyView appManagerView;

	/**
	 * A value of -1 means there is nothing to refresh. The values 1, 2 and 3 match the branches of
	 * refreshSection.
	 */
	private int pendingAction = -1;

	private long lastCheckTime = 0;

	/**
	 * Both lastCheckTime and lastScore are reloaded from SettingsPrefs on every updateHealthView
	 * call. Their initial values, -1 for the score and 0 for the time, fall into the no-check
	 * branch.
	 */
	private int lastScore = -1;

	private int filterMsgCount = 0;

	private int filterCallCount = 0;

	/**
	 * Holds the non-system apps that SafeAppChecker recognises. It is always a subset of
	 * unknowSoftwareCount, which counts every non-system app.
	 */
	private int knowSofewareCount = 0;

	private int unknowSoftwareCount = 0;

	private Button oneKeyButton;
	
	

	/**
	 * Created when the activity is constructed, so it exists before onResume posts it through the
	 * handler.
	 */
	private Runnable refreshRunnable = new RefreshRunnable(this);


	public static void refreshHealth(SafeProtect safeProtect) {
		
		safeProtect.updateHealthView();
	}

	private void updateHealthView() {
		ImageView scoreImage = (ImageView) findViewById(R.id.first_last_heath_score_img);
		
		lastCheckTime = SettingsPrefs.getLastCheckTime(this);
		
		lastScore = SettingsPrefs.getLastCheckScore(this);
		
		TextView timeText = (TextView) findViewById(R.id.first_last_heath_time_text);
		TextView suggestionText01 = (TextView) findViewById(R.id.first_last_heath_sug_text01);
		TextView suggestionText02 = (TextView) findViewById(R.id.first_last_heath_sug_text02);
		TextView scoreText = (TextView) findViewById(R.id.first_last_heath_score_text);
		Resources res = getResources();
		// The score view is shown only when a check time above 100 and a score of 0 or more are
		// both stored. Any other combination shows the no-check text.
		if ((lastCheckTime > 100) && lastScore >= 0) {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateStr = format.format(new Date(lastCheckTime));
			timeText.setText(dateStr);

			scoreText.setText("" + lastScore);
			suggestionText01.setTextColor(this.getResources().getColor(
					R.color.text_dark_gray_color));
			suggestionText02.setTextColor(this.getResources().getColor(
					R.color.text_dark_gray_color));
			
			// The button text and gray colors are reset first, so a later score above 60 undoes
			// the red text and immediately_option label that a low score set earlier.
			oneKeyButton.setText(this.getResources().getString(
					R.string.onekey_heath));

			// Scores fall into bands: 60 or less is red with immediately_option, 61 to 84 uses
			// scorebk2, 85 to 98 uses scorebk1, and 99 and above uses scorebk1 with different
			// text. Example: 85 fails the first two tests and lands in the third branch.
			if (lastScore <= 60) {
				scoreImage.setImageResource(R.drawable.scorebk3);
				suggestionText01.setText(res
						.getString(R.string.last_check_sug_f01));
				suggestionText02.setText(res
						.getString(R.string.last_check_sug_f02));
				oneKeyButton.setText(this.getResources().getString(
						R.string.immediately_option));
				suggestionText01.setTextColor(this.getResources().getColor(
						R.color.text_color_red));
				suggestionText02.setTextColor(this.getResources().getColor(
						R.color.text_color_red));

			} else if (lastScore < 85) {
				scoreImage.setImageResource(R.drawable.scorebk2);
				suggestionText01.setText(res
						.getString(R.string.last_check_sug_s01));
				suggestionText02.setText(res
						.getString(R.string.last_check_sug_s02));
			} else if (lastScore < 99) {
				scoreImage.setImageResource(R.drawable.scorebk1);
				suggestionText01.setText(res
						.getString(R.string.last_check_sug_t01));
				suggestionText02.setText(res
						.getString(R.string.last_check_sug_t02));
			} else {
				scoreImage.setImageResource(R.drawable.scorebk1);
				suggestionText01.setText(res
						.getString(R.string.heath_check_day_f01));
				suggestionText02.setText(res
						.getString(R.string.heath_check_day_f02));
			}

		} else {
			// This branch does not reset the text colors or the button label, so it keeps whatever
			// an earlier call set.
			scoreImage.setImageResource(R.drawable.one_key_core);
			timeText
					.setText(res.getText(R.string.last_heath_check_time)
							+ res.getString(R.string.last_check_time_no));
			scoreText.setText("");
			suggestionText01
					.setText(res.getString(R.string.last_check_sug_l01));
			suggestionText02
					.setText(res.getString(R.string.last_check_sug_l02));
		}
	}

	public static void refreshFilterCounts(SafeProtect safeProtect) {
		safeProtect.updateFilterCounts();
	}

	private void updateFilterCounts() {
		// Only "_id" is fetched, and the selection "0 = 0" is always true, so the count is the
		// total number of rows. When a query returns null, the previous count is kept.
		Cursor c = getContentResolver().query(SmsFilterUris.CONTENT_URI,
				new String[] { "_id" }, "0 = 0", null, null);
		if (c != null) {
			filterMsgCount = c.getCount();
			// startManagingCursor hands the cursor's lifecycle to the activity, which is why it is
			// not closed here.
			startManagingCursor(c);
		}

		c = getContentResolver().query(CallFilterUris.CONTENT_URI,
				new String[] { "_id" }, "0==0", null, null);
		if (c != null) {
			filterCallCount = c.getCount();
			startManagingCursor(c);
		}
		
		// Each line is a label, then the count, then a unit suffix string.
		molestInterceptView.setStatusText(getResources().getString(R.string.filter_call)
				+ filterCallCount + getResources().getString(R.string.ge));
		molestInterceptView.setDetailText(getResources().getString(R.string.filter_msg)
				+ filterMsgCount + getResources().getString(R.string.tiao));

	}

	public static void refreshAppCounts(SafeProtect safeProtect) {
		safeProtect.updateAppCounts();
	}

	private void updateAppCounts() {
		// Both counters are zeroed first so that repeated calls from onResume do not add up across
		// scans.
		this.knowSofewareCount = 0;
		this.unknowSoftwareCount = 0;
		PackageManager pkgManager = this.getPackageManager();
		List<ApplicationInfo> installedApp = pkgManager.getInstalledApplications(0);
	
		SafeAppChecker  checker = new SafeAppChecker(this);
		
		for (int i = 0; i < installedApp.size(); i++) {
			// Apps whose sourceDir starts with "/system" are skipped. Every other app adds to
			// unknowSoftwareCount, and those SafeAppChecker knows also add to knowSofewareCount.
			if (!(installedApp.get(i).sourceDir).startsWith("/system")) {
				unknowSoftwareCount++;
				if (checker.isKnownApp(installedApp.get(i).packageName)) {
					knowSofewareCount++;
				}
			}
		}
		
		Resources res = getResources();
		// When at least one app is known, both counts are shown with the middle color red.
		// Otherwise only the non-system total is shown, all in gray.
		if (this.knowSofewareCount > 0) {
			appManagerView.setStatusText(res
					.getString(R.string.know_software)
					+ knowSofewareCount + res.getString(R.string.ge));

			appManagerView.setDetailText(res
					.getString(R.string.unknow_software)
					+ unknowSoftwareCount + res.getString(R.string.ge));
			appManagerView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_dark_gray_color));
		} else {
			appManagerView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_dark_gray_color));
			appManagerView.setStatusText(res
					.getString(R.string.unknow_software)
					+ unknowSoftwareCount + res.getString(R.string.ge));
			appManagerView.setDetailText("");
		}

	}

	public static void refreshNetTraffic(SafeProtect safeProtect) {
		safeProtect.updateNetTraffic();
	}
	
	public static Runnable getRefreshRunnable(SafeProtect safeProtect) {

		return safeProtect.refreshRunnable;
	}

	private void updateNetTraffic() {
		
		boolean openFlag = SettingsPrefs.isNetServiceOpen(this);
	
		if (openFlag) {
			
			TrafficInfo traffic = ContactLookup.getTrafficInfo(this);
			// A negative remainder means usage is over the monthly limit, and the overage is shown
			// as used minus limit.
			double leaveFlow = traffic.monthLimit - traffic.monthUsed;

			if (leaveFlow<0 ) {
				
				trafficView.setStatusText(getResources().getString(R.string.net_overtop));
				
				trafficView.setDetailText(getResources().getString(R.string.net_overtop_count)+":" + TrafficInfo.formatSize(traffic.monthUsed - traffic.monthLimit));
				
				trafficView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_color_red));

			} else if (traffic.monthUsed / traffic.monthLimit > 0.9) {
				
				trafficView.setStatusText(getResources().getString(R.string.net_will_overtop));
				
				trafficView.setDetailText(getResources().getString(R.string.themonth_leavings)+":" +TrafficInfo.formatSize(traffic.monthLimit - traffic.monthUsed));
				
				trafficView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_color_red));
				
			} else {

				trafficView.setStatusText(getResources().getString(R.string.theday)+":" +TrafficInfo.formatSize(traffic.todayUsed));
				
				trafficView.setDetailText(getResources().getString(R.string.themonth_leavings)+":" +TrafficInfo.formatSize(traffic.monthLimit - traffic.monthUsed));
				
				trafficView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_dark_gray_color));
				
			}
		} else {
			
			// When the network service is off, the tile shows only a prompt string and clears its
			// detail line.
			trafficView.setStatusTextRes(R.string.net_service_open);
			trafficView.setDetailText("");
			trafficView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_color_red));
		}

	}

	public void bindViews() {
		// Must run after setContentView, because every findViewById here resolves views from the
		// safe_manager_main layout.
		oneKeyButton= (Button) findViewById(R.id.frist_onekey_heath_button);
		int textSizeFlag = SettingsPrefs.getButtonTextSizeFlag(this);
		// A negative stored flag shrinks the button text to size 12. Any other value keeps the
		// layout's size.
		if(textSizeFlag < 0)
		{
			oneKeyButton.setTextSize(12);
		}
		oneKeyButton.setOnClickListener(this);

		molestInterceptView = (MyView) findViewById(R.id.frist_molest_intercept);
		phoneMorroView = (MyView) findViewById(R.id.frist_phone_morro);
		trafficView = (MyView) findViewById(R.id.first_traffic_monitoring);
		appManagerView = (MyView) findViewById(R.id.frist_app_manager);

		molestInterceptView.setOnClickListener(this);
		phoneMorroView.setOnClickListener(this);
		trafficView.setOnClickListener(this);

		appManagerView.setOnClickListener(this);

	}

	/**
	 * Index 1 refreshes both the health view and the app counts, 2 refreshes the filter counts and
	 * 3 the app counts. Any other value does nothing.
	 */
	public void refreshSection(int index) {
		if (index == 1) {
			updateHealthView();
			updateAppCounts();
			
		} else if (index == 2) {
			updateFilterCounts();
		} else if (index == 3) {
			updateAppCounts();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		Intent intent = new Intent();

		// Reset on every click, so a tile with no action, such as traffic, leaves -1 and onResume
		// skips refreshSection.
		pendingAction = -1;

		switch (id) {
		case R.id.frist_onekey_heath_button:
			intent.setClass(this, HeathCheckView.class);
			pendingAction = 1;
			break;

		case R.id.frist_molest_intercept:
			intent.setClass(this, FilterRecords.class);
			pendingAction = 2;
			break;

		case R.id.frist_phone_morro:
			intent.setClass(this, TrojanKillView.class);
			// The phone-morro screen shares action 1 with the health check, so returning from it
			// refreshes both the health view and the app counts.
			pendingAction = 1;
			break;

		case R.id.first_traffic_monitoring:
			intent.setClass(this, NetManager.class);
			break;

		case R.id.frist_app_manager:
			intent.setClass(this, AppView.class);
			pendingAction = 3;
			break;
		}

		// Any exception from startActivity is swallowed, so a screen that fails to launch leaves
		// no trace beyond pendingAction being set.
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created with it. Setting it
		// later would have no effect on the window.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_manager_main);
		bindViews();
		// InitThread starts only after bindViews, so the views it may refresh through this
		// activity already exist.
		new InitThread(this).start();
	}

	/**
	 * The handler is created when the activity is constructed, so it is ready before onResume
	 * posts to it.
	 */
	public Handler handler = new RefreshHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// pendingAction is cleared only in onClick, so the same section is refreshed again on
		// every later resume until the next click.
		if (pendingAction > 0) {
			refreshSection(pendingAction);
		}
		
	
		try {

			// The refresh runs one second after resuming, on the thread that owns the handler.
			handler.postDelayed(refreshRunnable,1000);
		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
	
		Date currentTime = new Date(System.currentTimeMillis()); 
	    Calendar calendar = Calendar.getInstance(); 
	    calendar.setTime(currentTime); 
	    // The threshold is the current time minus 8 days, and a database date before it counts as
	    // outdated.
	    calendar.add(Calendar.DAY_OF_MONTH, -8); 
	    int databaseVersion = 0;
	    // The stored date is loaded only the first time. After that, the static value in
	    // CheckTimeStore is reused.
	    if(CheckTimeStore.virusDbDate == null)
	    	CheckTimeStore.load(this);
	    
	    if (CheckTimeStore.virusDbDate != null) {
		    // Integer.valueOf throws NumberFormatException if the stored string is not a plain
		    // integer.
		    databaseVersion = Integer.valueOf(CheckTimeStore.virusDbDate).intValue();
	    }
	     
	    // The version is stored as yyyyMMdd
	    Date time = new Date(databaseVersion / 10000 - 1900,databaseVersion % 10000 / 100 - 1,databaseVersion % 100);
	    
	    if(time.getTime() < calendar.getTimeInMillis()) {
	    	phoneMorroView.setStatusTextRes(R.string.check_phone_morro_version);
			phoneMorroView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_color_red));
	    } else {
	    	phoneMorroView.setStatusTextRes(R.string.phone_morro_version);
			phoneMorroView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red));
	    }
	    
	    // If the database has never been checked, the tile is forced to the outdated status,
	    // overriding the date test above.
	    if(!SettingsPrefs.isVirusDbChecked(this))
	    {
	    	phoneMorroView.setStatusTextRes(R.string.check_phone_morro_version);
			phoneMorroView.setTextColors(this.getResources().getColor(R.color.text_dark_gray_color), this.getResources().getColor(R.color.text_color_red), this.getResources().getColor(R.color.text_color_red));
	    }
		
	}

	

}
