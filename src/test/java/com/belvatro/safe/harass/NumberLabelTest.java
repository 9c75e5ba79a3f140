package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.harassfilter.NumberLabelActivity;
import com.belvatro.safe.service.SafeManagerService;

import com.belvatro.stub.server.HarassEndpoints;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.LabelsContent;
import unnamed.NumbersContent;

/**
 * When a call from an unknown number ends, the service asks for a label
 * (NumberLabelActivity); the picked label lands in NumberLabelProvider, is reported to the number
 * cloud, and the records screen's labels tab lists the number.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberLabelTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void unknownCallerIsLabelledWhenTheCallEnds() throws Exception {
		StubServer.start();
		SafeManagerService.start(app);
		Robolectric.buildService(SafeManagerService.class, Shadows.shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		awaitCallListener();
		ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "95000123");
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "95000123");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			Intent next = Shadows.shadowOf(app).getNextStartedActivity();
			if (next != null && NumberLabelActivity.class.getName().equals(next.getComponent().getClassName())) {
				started = next;
			}
		}
		assertNotNull(started);
		assertEquals("95000123", started.getStringExtra("number"));

		NumberLabelActivity label = Robolectric.buildActivity(NumberLabelActivity.class, started).setup().get();
		ListView labels = (ListView) label.findViewById(R.id.labels_for_select);
		assertTrue(labels.getAdapter().getCount() > 0);
		labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
		label.findViewById(R.id.select_dialog_listbottom).findViewById(R.id.select_dialog_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(label.isFinishing());

		Cursor c = app.getContentResolver().query(NumbersContent.CONTENT_URI, new String[] { "number", "label" },
				"number=?", new String[] { "95000123" }, null);
		assertTrue(c.moveToFirst());
		int labelId = c.getInt(1);
		c.close();
		Cursor l = app.getContentResolver().query(LabelsContent.CONTENT_URI, new String[] { "_id" }, "_id=" + labelId,
				null, null);
		assertEquals(1, l.getCount());
		l.close();
		// The label is reported to the number cloud (the server stand-in's numlabel).
		for (int i = 0; i < 100 && !HarassEndpoints.labels.containsKey("95000123"); i++) {
			Thread.sleep(20);
		}
		assertTrue(HarassEndpoints.labels.containsKey("95000123"));

		// The records screen's labels tab lists the labelled number.
		HarassFilterActivity records = Robolectric.buildActivity(HarassFilterActivity.class).setup().get();
		records.setCurrentTab(2);
		ShadowLooper.idleMainLooper();
		ListView labelled = (ListView) records.tabHelper.getFragment(2).getView().findViewById(android.R.id.list);
		assertEquals(1, labelled.getAdapter().getCount());
	}

	/** A business's mobile number rings: the caller area shows the name the cloud's caller lookup gives. */
	@Test
	public void businessCallerShowsItsNameFromTheCloud() throws Exception {
		StubServer.start();
		HarassEndpoints.callers.put("13912345678", new String[] { "", "顺丰速运", "" });
		SafeManagerService.start(app);
		Robolectric.buildService(SafeManagerService.class, Shadows.shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		awaitCallListener();
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
		boolean named = false;
		for (int i = 0; i < 100 && !named; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
			for (View v : ((ShadowWindowManagerImpl) Shadows.shadowOf(wm)).getViews()) {
				named |= v instanceof TextView && ((TextView) v).getText().toString().contains("顺丰速运");
			}
		}
		assertTrue(named);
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
