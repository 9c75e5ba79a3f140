package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import unnamed.BlacklistUris;
import unnamed.MsgLogUris;

/**
 * An SMS delivered to the app (SMS_DELIVER to AgjSmsReceiver) from a blacklisted number is
 * kept out of the inbox, logged in the msg log and announced with com.belvatro.safe.msg.intercept;
 * one from an unlisted number reaches the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBlockingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A GSM SMS-DELIVER PDU (no SMSC, national number, UCS2 text). */
	static byte[] deliverPdu(String from, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			int lo = Character.digit(digits.charAt(i), 16);
			int hi = Character.digit(digits.charAt(i + 1), 16);
			out.write((hi << 4) | lo);
		}
		out.write(0x00);
		out.write(0x08);
		out.write(new byte[] { 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
		byte[] ud = text.getBytes("UTF-16BE");
		out.write(ud.length);
		out.write(ud);
		return out.toByteArray();
	}

	private void deliver(String from, String text) throws Exception {
		Intent sms = new Intent("android.provider.Telephony.SMS_DELIVER").setPackage(app.getPackageName());
		sms.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		sms.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(sms, null);
		ShadowLooper.idleMainLooper();
	}

	private boolean inboxGot(String body) {
		for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(app.getContentResolver()).getInsertStatements()) {
			if (insert.getUri().toString().equals("content://sms/inbox")
					&& body.equals(insert.getContentValues().getAsString("body"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void blacklistedSmsIsLoggedNotDelivered() throws Exception {
		ContentValues v = new ContentValues();
		v.put("phone_number", "13800000001");
		app.getContentResolver().insert(BlacklistUris.CONTENT_URI, v);

		deliver("13800000001", "低价代开发票");
		Cursor log = app.getContentResolver().query(MsgLogUris.CONTENT_URI, new String[] { "phone_number", "body", "btype" },
				null, null, null);
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals("13800000001", log.getString(0));
		assertEquals("低价代开发票", log.getString(1));
		assertEquals(1, log.getInt(2));
		log.close();
		assertFalse(inboxGot("低价代开发票"));
		boolean announced = false;
		for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
			announced |= "com.belvatro.safe.msg.intercept".equals(i.getAction());
		}
		assertTrue(announced);

		deliver("13900000002", "晚上一起吃饭");
		assertTrue(inboxGot("晚上一起吃饭"));
		Cursor again = app.getContentResolver().query(MsgLogUris.CONTENT_URI, null, null, null, null);
		assertEquals(1, again.getCount());
		again.close();
	}
}
