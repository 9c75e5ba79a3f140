package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.BlackWhiteListActivity;
import com.belvatro.safe.harassfilter.HarassFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BlacklistUris;
import unnamed.CodeActions;
import unnamed.MsgLogUris;

/**
 * From the records screen a sender goes on the blacklist; the menu opens
 * BlackWhiteListActivity, which lists it, and edit mode deletes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackWhiteListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int blacklisted(String number) {
		Cursor c = app.getContentResolver().query(BlacklistUris.CONTENT_URI, null, "phone_number=?",
				new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void senderIsBlacklistedListedAndDeleted() {
		ContentValues v = new ContentValues();
		v.put("phone_number", "13912345678");
		v.put("body", "中奖通知");
		v.put("date", System.currentTimeMillis());
		v.put("btype", CodeActions.REASON_STRANGER);
		app.getContentResolver().insert(MsgLogUris.CONTENT_URI, v);

		HarassFilterActivity records = Robolectric.buildActivity(HarassFilterActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView sms = (ListView) HarassFilterActivity.getSmsFragment(records).getView().findViewById(android.R.id.list);
		sms.performItemClick(sms.getAdapter().getView(0, null, sms), 0, sms.getAdapter().getItemId(0));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 加入黑名单
		assertEquals(1, blacklisted("13912345678"));
		assertEquals(CodeActions.REASON_BLACKLIST, CodeActions.getSmsBlockReason(app, "13912345678", "你好"));

		// The title bar's menu, first item: the black and white lists.
		records.findViewById(R.id.title_right_btn).performClick();
		HarassFilterActivity.getPopupWindow(records).getContentView().findViewById(R.id.popup_win_layout_id)
				.performClick();
		Intent started = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(BlackWhiteListActivity.class.getName(), started.getComponent().getClassName());

		BlackWhiteListActivity lists = Robolectric.buildActivity(BlackWhiteListActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		ListView blacklist = (ListView) lists.tabHelper.getFragment(0).getView().findViewById(android.R.id.list);
		assertEquals(1, blacklist.getAdapter().getCount());

		// A long tap starts edit mode with the row checked; the edit bar's action deletes it.
		View row = blacklist.getAdapter().getView(0, null, blacklist);
		blacklist.getOnItemLongClickListener().onItemLongClick(blacklist, row, 0, 0);
		assertTrue(BlackWhiteListActivity.getTitleBar(lists).isEditMode());
		lists.findViewById(R.id.edit_right).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, blacklisted("13912345678"));
		assertFalse(BlackWhiteListActivity.getTitleBar(lists).isEditMode());
		assertEquals(0, blacklist.getAdapter().getCount());
	}
}
