package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.harassfilter.NumberLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LabelsContent;
import unnamed.MsgLogUris;
import unnamed.NumbersContent;

/**
 * Job 6: a blocked SMS's sender is labelled from the records screen (NumberLabelActivity); the
 * label lands in NumberLabelProvider and the labels tab lists the number.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberLabelTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void senderOfABlockedSmsGetsALabel() {
		ContentValues v = new ContentValues();
		v.put("phone_number", "95000123");
		v.put("body", "贷款优惠");
		v.put("date", System.currentTimeMillis());
		v.put("btype", 3);
		app.getContentResolver().insert(MsgLogUris.CONTENT_URI, v);

		HarassFilterActivity records = Robolectric.buildActivity(HarassFilterActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView sms = (ListView) HarassFilterActivity.getSmsFragment(records).getView().findViewById(android.R.id.list);
		View row = sms.getAdapter().getView(0, null, sms);
		sms.performItemClick(row, 0, sms.getAdapter().getItemId(0));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 标记号码
		Intent started = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(NumberLabelActivity.class.getName(), started.getComponent().getClassName());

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

		// The labels tab lists the labelled number.
		records.setCurrentTab(2);
		ShadowLooper.idleMainLooper();
		ListView labelled = (ListView) records.tabHelper.getFragment(2).getView().findViewById(android.R.id.list);
		assertEquals(1, labelled.getAdapter().getCount());
	}
}
