/*
 * Marks the blacklist or whitelist page of FilterListHandler for refresh when a broadcast with
 * refreshAction arrives. It only sets needsRefresh and does not redraw the page itself.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FilterListHandler$RefreshDataReceiver extends BroadcastReceiver {

	final FilterListHandler handler;

	public FilterListHandler$RefreshDataReceiver(
			FilterListHandler harassblockhandler) {
		super();
		handler = harassblockhandler;
	}

	public void onReceive(Context context, Intent intent) {
		if (FilterListHandler.refreshAction.equals(intent.getAction())) {
			// The extra defaults to 0, so a broadcast without "refresh" marks the blacklist page.
			// Values other than 0 and 1, or a page not yet created, change nothing.
			int mode = intent.getIntExtra("refresh", 0);
			if (mode == 0) {
				if (handler.blacklistPage != null)
					handler.blacklistPage.needsRefresh = true;
			} else if (mode == 1) {
				if (handler.whitelistPage != null)
					handler.whitelistPage.needsRefresh = true;
			}
		}
	}
}
