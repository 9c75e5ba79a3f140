package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.FilterRules;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.main.FilterSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AlertDialog;
import unnamed.AppPrefs;
import unnamed.CodeActions;

/**
 * The records menu opens FilterSetActivity; the block mode chosen there changes what is
 * blocked, and the call-block mode "hang up and reply" shows the busy reply text, which is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static AlertDialog choose(View row, int which) {
		row.performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = d.getListView();
		list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
		ShadowLooper.idleMainLooper();
		return d;
	}

	@Test
	public void blockModeAndBusyReplyAreSetFromTheRecordsMenu() {
		HarassFilterActivity records = Robolectric.buildActivity(HarassFilterActivity.class).setup().get();
		records.findViewById(R.id.title_right_btn).performClick();
		HarassFilterActivity.getPopupWindow(records).getContentView().findViewById(R.id.popup_backup_id).performClick();
		Intent started = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(FilterSetActivity.class.getName(), started.getComponent().getClassName());
		FilterSetActivity set = Robolectric.buildActivity(FilterSetActivity.class, started).setup().get();

		// Standard mode lets a stranger's SMS through; "block all" (5) blocks it.
		assertEquals(0, CodeActions.getSmsBlockReason(app, "13700000007", "你好"));
		choose(set.modeItem, 5);
		assertEquals(5, AppPrefs.getBlockMode(app));
		assertEquals(CodeActions.REASON_BLOCK_ALL, CodeActions.getSmsBlockReason(app, "13700000007", "你好"));

		// Call mode 2 (hang up and reply by SMS) shows the reply text row.
		assertTrue(set.smsItem.getVisibility() != View.VISIBLE);
		choose(set.callModeItem, 2);
		assertEquals(2, AppPrefs.getCallMode(app));
		assertEquals(View.VISIBLE, set.smsItem.getVisibility());

		set.smsItem.performClick();
		AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.verify_code_edit)).setText("我在开会，稍后回电");
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("我在开会，稍后回电", FilterRules.getBusySmsText(app));
	}
}
