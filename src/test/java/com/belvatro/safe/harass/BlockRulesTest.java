package com.belvatro.safe.harass;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BlacklistUris;
import unnamed.BlackwordListUris;
import unnamed.CodeActions;
import unnamed.WhitelistUris;

/** The SMS/call block rules over the lists in SecurityGuarderProvider. */
@RunWith(RobolectricTestRunner.class)
public class BlockRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void add(android.net.Uri uri, String column, String value) {
		ContentValues v = new ContentValues();
		v.put(column, value);
		context.getContentResolver().insert(uri, v);
	}

	@Test
	public void listRowsSurviveLaterProviderCalls() {
		add(BlacklistUris.CONTENT_URI, "phone_number", "13800000001");
		add(BlacklistUris.CONTENT_URI, "phone_number", "13800000002");
		Cursor c = context.getContentResolver().query(BlacklistUris.CONTENT_URI, null, null, null, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	@Test
	public void standardModeBlocksListedAndKeywordSendersButNotWhitelisted() {
		add(BlacklistUris.CONTENT_URI, "phone_number", "13800000001");
		add(WhitelistUris.CONTENT_URI, "phone_number", "13800000003");
		add(BlackwordListUris.CONTENT_URI, "word", "发票");

		assertEquals(1, CodeActions.getSmsBlockReason(context, "+8613800000001", "你好"));
		assertEquals(1, CodeActions.getBlockReason(context, "13800000001"));
		assertEquals(3, CodeActions.getSmsBlockReason(context, "13800000002", "代开发票"));
		assertEquals(0, CodeActions.getSmsBlockReason(context, "13800000003", "代开发票"));
		assertEquals(0, CodeActions.getBlockReason(context, "13800000002"));
	}

	@Test
	public void customModeRuleBlocksStrangerSmsOnly() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("block_mode", 1).putInt("rule6", 1)
				.commit();
		assertEquals(CodeActions.REASON_STRANGER, CodeActions.getSmsBlockReason(context, "13900000009", "hi"));
		assertEquals(0, CodeActions.getBlockReason(context, "13900000009"));
	}
}
