package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.AddNetBelieve;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.highflow.HighFlowListActivity;
import com.belvatro.safe.service.NetCounterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;


import unnamed.AppPrefs;
import unnamed.AppsNetMonitorDbUtils;
import unnamed.HighFlowManager;

/**
 * The counter reports an app that uses far more data than usual; from the notice the app
 * goes to the high-use list and from there onto the white list (HighFlowProvider). With lock-screen
 * statistics on, what apps use while the screen is off is reported; an app trusted from that
 * report joins the statistics white list (AddNetBelieve), where it can be removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class HighUseAndTrustedAppsTest {
	private static final long MB = 1024 * 1024;
	private static final String VIDEO = "com.example.video";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<NetCounterService> counter;

	@Before
	public void setUp() {
		PackageInfo pi = new PackageInfo();
		pi.packageName = VIDEO;
		pi.versionName = "2.1";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = VIDEO;
		pi.applicationInfo.uid = 10077;
		pi.applicationInfo.nonLocalizedLabel = "\u89c6\u9891";
		Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
		ShadowUidTrafficStats.setUidBytes(10077, MB, 0);
		// The counter's first count: the app's day and month start here.
		counter = Robolectric.buildService(NetCounterService.class).create().startCommand(0, 1);
	}

	private Notification onlyNotice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
		return Shadows.shadowOf(nm).getAllNotifications().get(0);
	}

	private Intent opened(Notification n) {
		return Shadows.shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void highUseAppGoesToTheWhiteList() {
		ShadowUidTrafficStats.setUidBytes(10077, 31 * MB, 2 * MB);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES);

		Intent open = opened(onlyNotice());
		assertEquals(HighFlowListActivity.class.getName(), open.getComponent().getClassName());
		HighFlowListActivity list = Robolectric.buildActivity(HighFlowListActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(HighFlowManager.STATE_LISTED, HighFlowManager.getInstance(app).getState(VIDEO));
		ListView apps = (ListView) list.findViewById(R.id.highflow_list);
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("\u89c6\u9891", ((TextView) row.findViewById(R.id.highflow_item_name)).getText().toString());
		assertEquals("\u5f53\u65e5\u6d41\u91cf 32.00MB", ((TextView) row.findViewById(R.id.highflow_item_flow)).getText().toString());
		row.findViewById(R.id.highflow_item_action).performClick();
		assertEquals(HighFlowManager.STATE_WHITE, HighFlowManager.getInstance(app).getState(VIDEO));
		assertEquals(0, apps.getAdapter().getCount());
	}

	@Test
	public void lockScreenReportAndTrustedApps() throws InterruptedException {
		AppPrefs.setLockScreenStatsEnabled(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		ShadowUidTrafficStats.setUidBytes(10077, 3 * MB, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();

		Intent open = opened(onlyNotice());
		assertEquals(FlowStatisticsActivity.class.getName(), open.getComponent().getClassName());
		FlowStatisticsActivity stats = Robolectric.buildActivity(FlowStatisticsActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		ListView report = (ListView) stats.findViewById(R.id.flow_summary_list);
		assertEquals("\u89c6\u9891  2.00MB", report.getAdapter().getItem(0));
		Shadows.shadowOf(report).performItemClick(0);
		assertTrue(AppsNetMonitorDbUtils.getInstance(app).isBelieveApp(VIDEO));

		AddNetBelieve trusted = Robolectric.buildActivity(AddNetBelieve.class).setup().get();
		for (int i = 0; i < 100 && trusted.listView.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, trusted.listView.getAdapter().getCount());
		View row = trusted.listView.getAdapter().getView(0, null, trusted.listView);
		row.findViewById(R.id.rl_common).performClick();
		trusted.findViewById(R.id.confirm_button).performClick();
		assertFalse(AppsNetMonitorDbUtils.getInstance(app).isBelieveApp(VIDEO));
		assertEquals(View.VISIBLE, trusted.findViewById(R.id.emptyview).getVisibility());
	}
}
