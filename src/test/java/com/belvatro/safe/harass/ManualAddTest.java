package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.BlackWhiteListActivity;
import com.belvatro.safe.view.EditItem;
import com.belvatro.safe.view.ManualItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BlacklistUris;

/**
 * A number typed by hand (ManualItem, from the blacklist page's add button) goes on the
 * blacklist; the list shows it, and its edit screen (EditItem) names it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualAddTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int blacklisted(String number) {
		Cursor c = app.getContentResolver().query(BlacklistUris.CONTENT_URI, null, "phone_number=?",
				new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void numberTypedByHandIsBlacklistedAndNamed() {
		BlackWhiteListActivity lists = Robolectric.buildActivity(BlackWhiteListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		android.view.View page = lists.tabHelper.getFragment(0).getView();
		page.findViewById(R.id.list_page_add).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 手动输入号码
		Intent add = Shadows.shadowOf(lists).getNextStartedActivity();
		assertEquals(ManualItem.class.getName(), add.getComponent().getClassName());

		ManualItem manual = Robolectric.buildActivity(ManualItem.class, add).setup().get();
		((EditText) manual.findViewById(R.id.blacklist_input)).setText("02088886666");
		manual.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, blacklisted("02088886666"));

		lists.tabHelper.getFragment(0).onResume();
		ListView list = (ListView) page.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent edit = Shadows.shadowOf(lists).getNextStartedActivity();
		assertEquals(EditItem.class.getName(), edit.getComponent().getClassName());

		EditItem item = Robolectric.buildActivity(EditItem.class, edit).setup().get();
		((EditText) item.findViewById(R.id.edit_name)).setText("快递");
		item.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		Cursor c = app.getContentResolver().query(BlacklistUris.CONTENT_URI, new String[] { "name" }, "phone_number=?",
				new String[] { "02088886666" }, null);
		c.moveToFirst();
		assertEquals("快递", c.getString(0));
		c.close();
	}
}
