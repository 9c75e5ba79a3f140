package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.harassfilter.ReportSmsActivity;
import com.belvatro.stub.server.HarassEndpoints;
import com.belvatro.stub.server.StubServer;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CallLogUris;
import unnamed.MsgLogUris;

/**
 * The blocked-records notification opens HarassFilterActivity, which lists the logs and
 * restores a message to the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptRecordsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void log(android.net.Uri uri, String number, String body) {
		ContentValues v = new ContentValues();
		v.put("phone_number", number);
		v.put("date", System.currentTimeMillis());
		v.put("btype", 1);
		if (body != null) {
			v.put("body", body);
		}
		app.getContentResolver().insert(uri, v);
	}

	private static int count(android.net.Uri uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void notificationOpensRecordsWithTheBlockedSmsAndCall() {
		log(MsgLogUris.CONTENT_URI, "13800000001", "代开发票");
		log(CallLogUris.CONTENT_URI, "13800000002", null);

		// The blocked-records notification's broadcast (type 2) reaches NotificationReciver.
		app.sendBroadcast(new Intent("com.belvatro.safe.notifyAction").setPackage(app.getPackageName())
				.putExtra("type", 2).putExtra("sms", true));
		ShadowLooper.idleMainLooper();
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(HarassFilterActivity.class.getName(), started.getComponent().getClassName());

		HarassFilterActivity activity = Robolectric.buildActivity(HarassFilterActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		ListView sms = (ListView) HarassFilterActivity.getSmsFragment(activity).getView().findViewById(android.R.id.list);
		assertEquals(1, sms.getAdapter().getCount());
		View row = sms.getAdapter().getView(0, null, sms);
		assertTrue(((TextView) row.findViewById(com.belvatro.safe.R.id.row_summary)).getText().toString().contains("代开发票"));

		// The calls tab lists the blocked call.
		activity.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		ListView calls = (ListView) HarassFilterActivity.getCallFragment(activity).getView().findViewById(android.R.id.list);
		assertEquals(1, calls.getAdapter().getCount());

		// Shown records count as read.
		Cursor unread = app.getContentResolver().query(MsgLogUris.CONTENT_URI, null, "read=0", null, null);
		assertEquals(0, unread.getCount());
		unread.close();
		assertEquals(1, count(MsgLogUris.CONTENT_URI));

		// Restore: the message goes back to the inbox and leaves the log.
		activity.setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		sms.performItemClick(row, 0, sms.getAdapter().getItemId(0));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(0, count(MsgLogUris.CONTENT_URI));
		boolean restored = false;
		for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(app.getContentResolver()).getInsertStatements()) {
			restored |= insert.getUri().toString().equals("content://sms/inbox")
					&& "代开发票".equals(insert.getContentValues().getAsString("body"));
		}
		assertTrue(restored);
	}

	/** The SMS tab's report button: inbox messages are reported one after another, each tap starting a new choice. */
	@Test
	public void inboxSpamIsReportedTwiceInARow() throws Exception {
		StubServer.start();
		TelephonyStandIn.reset();
		for (String authority : TelephonyStandIn.AUTHORITIES) {
			Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
		}
		for (String sender : new String[] { "10690001", "10690002" }) {
			ContentValues v = new ContentValues();
			v.put("address", sender);
			v.put("body", "贷款 " + sender);
			v.put("date", System.currentTimeMillis());
			app.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), v);
		}
		HarassFilterActivity records = Robolectric.buildActivity(HarassFilterActivity.class).setup().get();
		records.findViewById(R.id.title_left_btn).performClick();
		Intent started = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(ReportSmsActivity.class.getName(), started.getComponent().getClassName());
		ReportSmsActivity report = Robolectric.buildActivity(ReportSmsActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		ListView inbox = (ListView) ReportSmsActivity.getFirstFragment(report).getView().findViewById(android.R.id.list);
		HarassEndpoints.reports.clear();
		for (int position = 0; position < 2; position++) {
			inbox.performItemClick(inbox.getAdapter().getView(position, null, inbox), position, position);
			assertTrue(ReportSmsActivity.getTitleBar(report).isEditMode());
			report.findViewById(R.id.edit_right).performClick();
			assertFalse(ReportSmsActivity.getTitleBar(report).isEditMode());
			for (int i = 0; i < 100 && HarassEndpoints.reports.size() <= position; i++) {
				Thread.sleep(20);
			}
			assertEquals(position + 1, HarassEndpoints.reports.size());
			ShadowLooper.idleMainLooper();
		}
		assertFalse(HarassEndpoints.reports.get(0)[0].equals(HarassEndpoints.reports.get(1)[0]));
	}
}
