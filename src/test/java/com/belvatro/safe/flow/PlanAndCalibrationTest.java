package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NetDataAreaActivity;
import com.belvatro.safe.advancedtools.NetDataComboActivity;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.service.NetCounterService;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.stub.server.StubServer;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.ByteArrayOutputStream;

import unnamed.AppPrefs;
import unnamed.FlowUpdateTask;

/**
 * From the hub's statistics (no plan yet), the plan wizard takes the monthly plan and billing day (bad numbers refused), the area
 * screen guesses the province from the SMS centre, gets the operator's query instruction from the
 * cloud and sends the query SMS; the operator's answer becomes the month's use on the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanAndCalibrationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A GSM SMS-DELIVER PDU (no SMSC, national number, UCS2 text). */
	private static byte[] deliverPdu(String from, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			out.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
		}
		out.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
		byte[] ud = text.getBytes("UTF-16BE");
		out.write(ud.length);
		out.write(ud);
		return out.toByteArray();
	}

	private Intent nextStarted(Class<?> cls) {
		Intent i;
		do {
			i = Shadows.shadowOf(app).getNextStartedActivity();
		} while (i != null && !cls.getName().equals(i.getComponent().getClassName()));
		assertNotNull(i);
		return i;
	}

	@Test
	public void planWizardSetsAndCalibrates() throws Exception {
		StubServer.start();
		ShadowTelephonyManager card = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
		card.setSimOperator("46000"); // China Mobile
		TelephonyStandIn.reset();
		for (String authority : TelephonyStandIn.AUTHORITIES) {
			Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
		}
		ContentValues sms = new ContentValues();
		sms.put("address", "10086");
		sms.put("body", "\u6b22\u8fce");
		sms.put("service_center", "+8613800100500");
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

		// Hub -> statistics; with no plan yet, the month's figure opens the plan wizard.
		Robolectric.buildService(TempServicesService.class, new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
		MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		FlowStatisticsTest.hubEntry(hub, "\u6d41\u91cf\u76d1\u63a7").performClick();
		FlowStatisticsActivity first = Robolectric.buildActivity(FlowStatisticsActivity.class, nextStarted(FlowStatisticsActivity.class)).setup().get();
		first.findViewById(R.id.flow_month_mobile).performClick();
		NetDataComboActivity combo = Robolectric.buildActivity(NetDataComboActivity.class, nextStarted(NetDataComboActivity.class)).setup().get();
		while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
			// what the hub asked for on its way (permissions) is not the wizard's
		}
		EditText limit = (EditText) combo.findViewById(R.id.net_flow);
		EditText day = (EditText) combo.findViewById(R.id.net_day);
		limit.setText("0");
		combo.findViewById(R.id.bottom_left_btn).performClick();
		assertEquals(0, AppPrefs.getMonthlyQuota(app));
		limit.setText("500MB"); // pasted with its unit: the letters go, the figure stays
		day.setText("40");
		combo.findViewById(R.id.bottom_left_btn).performClick();
		assertEquals(1, AppPrefs.getBillingDay(app));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
		day.setText("8");
		combo.findViewById(R.id.bottom_left_btn).performClick();
		assertEquals(500, AppPrefs.getMonthlyQuota(app));
		assertEquals(8, AppPrefs.getBillingDay(app));

		NetDataAreaActivity area = Robolectric.buildActivity(NetDataAreaActivity.class, nextStarted(NetDataAreaActivity.class)).setup().get();
		assertEquals("\u5317\u4eac", ((FormOperationEdit) area.findViewById(R.id.form_operation_edit1)).getText2());
		area.findViewById(R.id.bottom_left_btn).performClick();
		ShadowSmsManager.TextSmsParams sent = null;
		for (int i = 0; i < 250 && sent == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			sent = Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		}
		assertNotNull(sent);
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("CXLL", sent.getText());
		assertEquals("\u5317\u4eac", AppPrefs.getProvince(app));
		assertEquals("\u4e2d\u56fd\u79fb\u52a8", AppPrefs.getServiceType(app));

		// The operator answers; the statistics the wizard went on to show its figure, below the 200 MB the counter counted sent.
		FlowStatisticsActivity stats = Robolectric.buildActivity(FlowStatisticsActivity.class, nextStarted(FlowStatisticsActivity.class)).setup().get();
		NetCounterService.count(app);
		ShadowTrafficStats.setMobileTxBytes(200 * 1024 * 1024);
		ShadowTrafficStats.setTotalTxBytes(200 * 1024 * 1024);
		NetCounterService.count(app);
		Intent reply = new Intent("android.provider.Telephony.SMS_DELIVER").setPackage(app.getPackageName());
		reply.putExtra("pdus", new Object[] { deliverPdu("10086", "\u60a8\u672c\u6708\u5df2\u4f7f\u7528\u6d41\u91cf120.50MB\uff0c\u5269\u4f59379.50MB\u3002") });
		reply.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(reply, null);
		ShadowLooper.idleMainLooper();
		assertEquals("\u672c\u6708\u5df2\u7528 120.50MB / 500.00MB", ((TextView) stats.findViewById(R.id.flow_month_mobile)).getText().toString());

		// a Unicom or a Telecom card is taken for its own operator
		String[][] others = { { "46001", "\u4e2d\u56fd\u8054\u901a" }, { "46003", "\u4e2d\u56fd\u7535\u4fe1" } };
		for (String[] other : others) {
			card.setSimOperator(other[0]);
			NetDataAreaActivity again = Robolectric.buildActivity(NetDataAreaActivity.class).setup().get();
			assertEquals(other[1], ((FormOperationEdit) again.findViewById(R.id.form_operation_edit2)).getText2());
		}
	}

	/** On a dual-SIM phone the second card's query goes out on the second card, whose operator answers it. */
	@Test
	public void theSecondCardsQueryGoesOutOnTheSecondCard() throws Exception {
		Shadows.shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
				SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
		AppPrefs.setQueryNumberSim2(app, "10010");
		AppPrefs.setQueryCodeSim2(app, "CXLL");
		assertEquals(1, (int) new FlowUpdateTask(app, true).execute(true).get());
		assertEquals("CXLL", Shadows.shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentTextMessageParams().getText());
	}
}
