package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.service.NetCounterService;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.AppPrefs;
import unnamed.FlowStatsTable;
import unnamed.PrefUtils;

/**
 * The settings screen: the hub's data-usage reminder opens it; the monthly quota (a bad
 * number refused), the billing day and the idle hours are kept, clearing deletes the statistics,
 * and turning the monitor off stops the counter and greys its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The hub, a week after the reminder was last put off, offers the settings; OK opens them. */
	static FlowSettingActivity openFromHub(Application app) {
		StubServer.start();
		Robolectric.buildService(TempServicesService.class, new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
		PrefUtils.setFlowDialogTime(app, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
		MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent open;
		do {
			open = Shadows.shadowOf(hub).getNextStartedActivity();
		} while (open != null && !FlowSettingActivity.class.getName().equals(open.getComponent().getClassName()));
		assertNotNull(open);
		return Robolectric.buildActivity(FlowSettingActivity.class, open).setup().get();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(FlowSettingActivity s, int id) {
		return s.findViewById(id).findViewById(R.id.summaryLayout);
	}

	@Test
	public void quotaBillingDayIdleHoursClearAndMonitorSwitch() {
		FlowSettingActivity settings = openFromHub(app);

		row(settings, R.id.summaryMonthlyDataPlanSet).performClick();
		AlertDialog quota = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText field = (EditText) quota.findViewById(R.id.edit_text);
		field.setText("0");
		click(quota, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, AppPrefs.getMonthlyQuota(app));
		assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6d41\u91cf\u5957\u9910", ShadowToast.getTextOfLatestToast());
		row(settings, R.id.summaryMonthlyDataPlanSet).performClick();
		quota = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) quota.findViewById(R.id.edit_text)).setText("800");
		click(quota, DialogInterface.BUTTON_POSITIVE);
		assertEquals(800, AppPrefs.getMonthlyQuota(app));
		assertEquals("800M", ((TextView) row(settings, R.id.summaryMonthlyDataPlanSet).findViewById(R.id.extraText)).getText().toString());

		// no billing day chosen yet: the plan month starts on the 1st, as the row says
		assertEquals("\u6bcf\u67081\u65e5", ((TextView) row(settings, R.id.monthlyDataPlanEndSet).findViewById(R.id.text2)).getText().toString());
		row(settings, R.id.monthlyDataPlanEndSet).performClick();
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		Shadows.shadowOf(days.getListView()).performItemClick(14);
		assertEquals(15, AppPrefs.getBillingDay(app));

		// Idle hours at half, 23:00 to 07:30, from the row's icon.
		((CheckBox) row(settings, R.id.hun_siteset).findViewById(R.id.barCheck)).setChecked(true);
		row(settings, R.id.hun_siteset).findViewById(R.id.extraLayout).performClick();
		AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
		((com.belvatro.safe.view.wheelview.WheelView) hours.findViewById(R.id.start_hour)).setCurrentItem(23);
		((com.belvatro.safe.view.wheelview.WheelView) hours.findViewById(R.id.end_hour)).setCurrentItem(7);
		((com.belvatro.safe.view.wheelview.WheelView) hours.findViewById(R.id.end_min)).setCurrentItem(30);
		click(hours, DialogInterface.BUTTON_POSITIVE);
		assertEquals(true, AppPrefs.isIdleHalvingEnabled(app));
		assertEquals(23 * 60, AppPrefs.getIdleStartMinutes(app));
		assertEquals(7 * 60 + 30, AppPrefs.getIdleEndMinutes(app));

		ContentValues month = new ContentValues();
		month.put("month", "2026-12");
		app.getContentResolver().insert(FlowStatsTable.CONTENT_URI, month);
		row(settings, R.id.clear_traffic_data).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, app.getContentResolver().query(FlowStatsTable.CONTENT_URI, null, null, null, null).getCount());

		row(settings, R.id.monthlyDataPlaneDefSet).performClick();
		assertFalse(AppPrefs.isFlowMonitorEnabled(app));
		assertFalse(row(settings, R.id.summaryMonthlyDataPlanSet).hasOnClickListeners());
		assertEquals(NetCounterService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
