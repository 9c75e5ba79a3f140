package com.belvatro.safe.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.flowwatch.FlowSimChangeService;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

import unnamed.AppPrefs;
import unnamed.DayNetdataUris;
import unnamed.GuideStateChecker;

/**
 * SIM swap: the hub's "job_check_sim_id" records the card; when another card becomes
 * ready (SIM_STATE_CHANGED, LOADED) the first card's quota, billing day and usage are backed up
 * and cleared, and they come back when that card returns.
 */
@RunWith(RobolectricTestRunner.class)
public class SimSwapTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

	private void insertCard(String imsi, String serial, String number) {
		phone.setSubscriberId(imsi);
		phone.setSimSerialNumber(serial);
		phone.setLine1Number(number);
	}

	/** Runs the service the last start asked for until its check thread has ended. */
	private void runStartedService() throws InterruptedException {
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		while (started != null && !FlowSimChangeService.class.getName().equals(started.getComponent().getClassName())) {
			started = Shadows.shadowOf(app).getNextStartedService();
		}
		assertNotNull(started);
		FlowSimChangeService service = Robolectric.buildService(FlowSimChangeService.class, started).create().startCommand(0, 1).get();
		for (int i = 0; i < 250 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
	}

	private void simReady() throws InterruptedException {
		app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
		ShadowLooper.idleMainLooper();
		runStartedService();
	}

	private long todayUsage() {
		Cursor c = app.getContentResolver().query(DayNetdataUris.CONTENT_URI, new String[] { "downdata" }, "type=0", null, null);
		long sum = 0;
		while (c.moveToNext()) sum += c.getLong(0);
		c.close();
		return sum;
	}

	/** The hub records the card in use. */
	private void hubRecordsTheCard() throws InterruptedException {
		StubServer.start();
		Robolectric.buildService(TempServicesService.class, new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
		Robolectric.buildActivity(MainPageActivity.class).setup();
		runStartedService();
	}

	@Test
	public void settingsFollowTheCard() throws Exception {
		insertCard("460001111111111", "89860011", "13800000001");
		GuideStateChecker.setMonthLimitSim1(app, 500);
		GuideStateChecker.setEndDaySim1(app, 8);
		ContentValues v = new ContentValues();
		v.put("date", "2026-12-01");
		v.put("updata", 1000L);
		v.put("downdata", 9000L);
		v.put("type", 0);
		app.getContentResolver().insert(DayNetdataUris.CONTENT_URI, v);

		hubRecordsTheCard();
		assertEquals("460001111111111_89860011_13800000001", GuideStateChecker.getLastSimIdSim1(app));

		// Another card: the first card's settings and usage are kept aside and cleared.
		insertCard("460002222222222", "89860022", "13900000002");
		simReady();
		assertEquals(0, AppPrefs.getMonthlyQuota(app));
		assertEquals(1, AppPrefs.getBillingDay(app));
		assertEquals(0, todayUsage());
		assertTrue(new File(app.getFilesDir(), "460001111111111_89860011_13800000001.simdata").exists());
		GuideStateChecker.setMonthLimitSim1(app, 30);

		// The first card returns with its quota, billing day and usage.
		insertCard("460001111111111", "89860011", "13800000001");
		simReady();
		assertEquals(500, AppPrefs.getMonthlyQuota(app));
		assertEquals(8, AppPrefs.getBillingDay(app));
		assertEquals(9000, todayUsage());
		assertTrue(new File(app.getFilesDir(), "460002222222222_89860022_13900000002.simdata").exists());
	}

	/** Two cards whose subscriber id can't be read still tell apart by serial and number. */
	@Test
	public void aCardWithoutSubscriberIdIsStillSwapped() throws Exception {
		insertCard(null, "89860011", "13800000001");
		GuideStateChecker.setMonthLimitSim1(app, 500);
		hubRecordsTheCard();
		insertCard(null, "89860022", "13900000002");
		simReady();
		assertEquals(0, AppPrefs.getMonthlyQuota(app));
		assertTrue(new File(app.getFilesDir(), "_89860011_13800000001.simdata").exists());
	}
}
