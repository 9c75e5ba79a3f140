package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import unnamed.BlacklistUris;
import unnamed.MsgLogUris;

/** MMS: a pushed MMS notification from a blacklisted number is logged, not delivered. */
@RunWith(RobolectricTestRunner.class)
public class MmsBlockingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void text(ByteArrayOutputStream out, String s) throws Exception {
		out.write(s.getBytes("UTF-8"));
		out.write(0);
	}

	/** An m-notification-ind PDU (OMA MMS encapsulation, WSP binary headers). */
	static byte[] notificationInd(String from, String location) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x8C, (byte) 0x82 });
		out.write(0x98);
		text(out, "T0001");
		out.write(new byte[] { (byte) 0x8D, (byte) 0x92 });
		String address = from + "/TYPE=PLMN";
		out.write(0x89);
		out.write(address.length() + 2);
		out.write(0x80);
		text(out, address);
		out.write(new byte[] { (byte) 0x8A, (byte) 0x80 });
		out.write(new byte[] { (byte) 0x8E, 0x02, 0x10, 0x00 });
		out.write(new byte[] { (byte) 0x88, 0x03, (byte) 0x81, 0x01, 0x3C });
		out.write(0x83);
		text(out, location);
		return out.toByteArray();
	}

	@Test
	public void blacklistedMmsNotificationIsLogged() throws Exception {
		ContentValues v = new ContentValues();
		v.put("phone_number", "13800000001");
		app.getContentResolver().insert(BlacklistUris.CONTENT_URI, v);

		Intent push = new Intent("android.provider.Telephony.WAP_PUSH_DELIVER").setPackage(app.getPackageName());
		push.setType("application/vnd.wap.mms-message");
		push.putExtra("data", notificationInd("13800000001", "http://mmsc.example/m1"));
		// Robolectric registers manifest receivers by action only, so a typed intent is not
		// dispatched to them: the receiver the package manager resolves for it gets it here.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, push);
		ShadowLooper.idleMainLooper();

		Cursor log = app.getContentResolver().query(MsgLogUris.CONTENT_URI,
				new String[] { "phone_number", "body", "m_size", "tr_id" }, null, null, null);
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals("13800000001", log.getString(0));
		assertEquals("http://mmsc.example/m1", log.getString(1));
		assertEquals(4096, log.getInt(2));
		assertEquals("T0001", log.getString(3));
		log.close();
	}
}
