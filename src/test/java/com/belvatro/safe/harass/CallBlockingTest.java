package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.belvatro.safe.service.SafeManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import unnamed.BlacklistUris;
import unnamed.CallLogUris;

/**
 * The program's start runs SafeManagerService; a call ringing from a blacklisted number is
 * ended, logged in the call log table and announced with com.belvatro.safe.call.intercept; a
 * call from an unlisted number is left alone; in call mode 2 the caller gets the busy reply SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int logged(String number) {
		Cursor c = app.getContentResolver().query(CallLogUris.CONTENT_URI, null, "phone_number=?",
				new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void blacklistedCallIsEndedAndLogged() {
		ContentValues v = new ContentValues();
		v.put("phone_number", "13800000001");
		app.getContentResolver().insert(BlacklistUris.CONTENT_URI, v);

		// The application started the service (SafeApplication -> SafeManagerService.start).
		SafeManagerService.start(app);
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(SafeManagerService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SafeManagerService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		awaitCallListener();

		ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		ShadowLooper.idleMainLooper();
		assertEquals(1, logged("13800000001"));
		boolean announced = false;
		for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
			announced |= "com.belvatro.safe.call.intercept".equals(i.getAction());
		}
		assertTrue(announced);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		ShadowLooper.idleMainLooper();

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000002");
		ShadowLooper.idleMainLooper();
		assertEquals(0, logged("13900000002"));
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		ShadowLooper.idleMainLooper();

		// Call mode 2 (hang up and reply): the busy reply text goes to the caller by SMS (on a
		// phone that can send SMS).
		phone.setIsSmsCapable(true);
		phone.setDeviceSmsCapable(true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("call_mode", 2).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("busy_sms_text", "我在开会，稍后回电").commit();
		ContentValues w = new ContentValues();
		w.put("phone_number", "13800000003");
		app.getContentResolver().insert(BlacklistUris.CONTENT_URI, w);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000003");
		ShadowLooper.idleMainLooper();
		assertEquals(1, logged("13800000003"));
		ShadowSmsManager.TextSmsParams reply = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000003", reply.getDestinationAddress());
		assertEquals("我在开会，稍后回电", reply.getText());
	}

	/** The service registers its call listener from its monitor thread: wait until it has. */
	private void awaitCallListener() {
		ShadowTelephonyManager tm = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		for (int i = 0; i < 200 && tm.getListener() == null; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
