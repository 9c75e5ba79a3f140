package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowRankingActivity;
import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.service.NetCounterService;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppsNetMonitorDbUtils;

/**
 * The settings' ranking row opens the apps ranked by this month's data use (TrafficStats
 * per uid, counted by the usage counter); the period menu turns the order; an app opens in the
 * software details.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowRankingTest {
	private static final long MB = 1024 * 1024;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The next test starts with no app counts and a counter database of its own application. */
	@After
	public void tearDown() {
		ShadowUidTrafficStats.reset();
		AppsNetMonitorDbUtils.release();
	}

	private void install(String pname, int uid, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pname;
		pi.versionName = "1.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pname;
		pi.applicationInfo.uid = uid;
		pi.applicationInfo.nonLocalizedLabel = label;
		Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
	}

	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_item_flow)).getText();
	}

	@Test
	public void appsRankedByThisMonthsUse() throws InterruptedException {
		install("com.example.video", 10077, "\u89c6\u9891");
		install("com.example.map", 10078, "\u5730\u56fe");
		ShadowUidTrafficStats.setUidBytes(10077, MB, 0);
		ShadowUidTrafficStats.setUidBytes(10078, MB, 0);
		// The counter's first count starts the apps' month; then the map uses 3 MB, the video 9 MB.
		ServiceController<NetCounterService> counter = Robolectric.buildService(NetCounterService.class).create().startCommand(0, 1);
		ShadowUidTrafficStats.setUidBytes(10077, 8 * MB, 2 * MB);
		ShadowUidTrafficStats.setUidBytes(10078, 4 * MB, 0);
		counter.startCommand(0, 2);

		FlowSettingActivity settings = FlowSettingsTest.openFromHub(app);
		settings.findViewById(R.id.flow_ranking_row).findViewById(R.id.summaryLayout).performClick();
		Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(FlowRankingActivity.class.getName(), open.getComponent().getClassName());
		FlowRankingActivity ranking = Robolectric.buildActivity(FlowRankingActivity.class, open).setup().get();
		ListView list = (ListView) ranking.findViewById(R.id.lv_common);
		for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("\u89c6\u9891 9.00MB", name(list, 0));
		assertEquals("\u5730\u56fe 3.00MB", name(list, 1));

		// This month chosen again from the sort menu: the least used first.
		((MyTitleView) ranking.findViewById(R.id.tv_title)).getActionView(1).performClick();
		PopupWindow menu = FlowRankingActivity.getPopupWindow(ranking);
		menu.getContentView().findViewById(R.id.sort_by_month).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("\u5730\u56fe 3.00MB", name(list, 0));

		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_up_item).performClick();
		Intent details = Shadows.shadowOf(ranking).getNextStartedActivity();
		assertEquals(SoftwareInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("com.example.map", details.getStringExtra("pname"));
		assertEquals("11", SafeApplication.sharedMap.get("sourse"));
	}
}
