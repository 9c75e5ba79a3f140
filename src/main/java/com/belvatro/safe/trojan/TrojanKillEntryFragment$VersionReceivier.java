/*
 * Refreshes a TrojanKillEntryFragment when the background library version changes. On the
 * refresh_bgversion action it calls refreshAll and then asks the list's adapter, which must be a
 * BaseAdapter, to redraw. The redraw is skipped when the list or its adapter is null.
 */
package com.belvatro.safe.trojan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public final class TrojanKillEntryFragment$VersionReceivier extends BroadcastReceiver {
    final TrojanKillEntryFragment fragment;

    public TrojanKillEntryFragment$VersionReceivier(TrojanKillEntryFragment trojanKillEntryFragment) {
        this.fragment = trojanKillEntryFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.belvatro.safe.refresh_bgversion")) {
            this.fragment.refreshAll();
            if (this.fragment.listView != null && this.fragment.listView.getAdapter() != null) {
                ((BaseAdapter) this.fragment.listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
