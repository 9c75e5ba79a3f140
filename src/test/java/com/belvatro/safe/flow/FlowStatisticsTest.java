package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.stub.server.StubServer;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.service.NetCounterService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import unnamed.AppPrefs;

/**
 * The hub's data-usage entry opens the statistics screen, which starts the usage counter; what the phone then sends and receives
 * (TrafficStats) shows as today's and this month's mobile use against the plan, and as Wi-Fi use.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowStatisticsTest {
	private static final int MB = 1024 * 1024;
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		ShadowTrafficStats.restoreDefaults();
	}

	private static void traffic(int mobileRx, int mobileTx, int totalRx, int totalTx) {
		ShadowTrafficStats.setMobileRxBytes(mobileRx);
		ShadowTrafficStats.setMobileTxBytes(mobileTx);
		ShadowTrafficStats.setTotalRxBytes(totalRx);
		ShadowTrafficStats.setTotalTxBytes(totalTx);
	}

	private Intent nextCounterStart() {
		Intent started;
		do {
			started = Shadows.shadowOf(app).getNextStartedService();
		} while (started != null && !NetCounterService.class.getName().equals(started.getComponent().getClassName()));
		assertNotNull(started);
		return started;
	}

	static View hubEntry(MainPageActivity hub, String label) {
		ViewGroup entries = (ViewGroup) hub.findViewById(R.id.hub_entries);
		for (int i = 0; i < entries.getChildCount(); i++) {
			View entry = entries.getChildAt(i);
			if (entry instanceof TextView && label.equals(((TextView) entry).getText().toString())) return entry;
		}
		throw new AssertionError("no hub entry " + label);
	}

	private String text(FlowStatisticsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void usageShowsAgainstThePlan() {
		AppPrefs.setMonthlyQuota(app, 100);
		traffic(10 * MB, MB, 20 * MB, 2 * MB);

		// The hub's data-usage entry opens the statistics.
		StubServer.start();
		Robolectric.buildService(TempServicesService.class, new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
		MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		hubEntry(hub, "\u6d41\u91cf\u76d1\u63a7").performClick();
		Intent open = Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(FlowStatisticsActivity.class.getName(), open.getComponent().getClassName());
		FlowStatisticsActivity activity = Robolectric.buildActivity(FlowStatisticsActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		// The page started the counter; its first count is where counting starts.
		ServiceController<NetCounterService> counter = Robolectric.buildService(NetCounterService.class, nextCounterStart()).create().startCommand(0, 1);

		traffic(14 * MB, 2 * MB, 27 * MB, 3 * MB);
		// Refresh in the title bar: the counter counts and announces what it added.
		activity.titleView.getActionView(2).performClick();
		nextCounterStart();
		counter.startCommand(0, 2);
		ShadowLooper.idleMainLooper();

		assertEquals("\u4eca\u65e5\u5df2\u7528 5.00MB", text(activity, R.id.flow_today_mobile));
		assertEquals("\u672c\u6708\u5df2\u7528 5.00MB / 100.00MB", text(activity, R.id.flow_month_mobile));
		assertEquals("\u5269\u4f59 95.00MB", text(activity, R.id.flow_month_left));
		assertEquals("Wi-Fi \u4eca\u65e5 3.00MB", text(activity, R.id.flow_today_wifi));
		assertTrue(NetCounterService.isRunning);

		// Turning to the summary page puts its "more" action in the title: the old months' clearing.
		activity.viewPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		activity.titleView.getActionView(4).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.month_num) != null);
	}
}
