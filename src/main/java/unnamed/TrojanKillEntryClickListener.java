package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.R;
import com.belvatro.safe.trojan.TrojanKillActivity;
import com.belvatro.safe.trojan.TrojanKillEntryFragment;
import com.belvatro.safe.trojan.TrojanKillerToolActivity;
import com.belvatro.safe.view.SafeLogView;

/**
 * An entry of the virus scan screen (ids from TrojanKillEntryAdapter): an out-of-date library is
 * updated, a current one shows the engine guide; full scan starts the full scan; the others open
 * their screens.
 */
public class TrojanKillEntryClickListener implements AdapterView.OnItemClickListener {
    private final TrojanKillEntryFragment fragment;

    public TrojanKillEntryClickListener(TrojanKillEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrojanKillActivity activity = TrojanKillEntryFragment.getHostActivity(fragment);
        if (activity == null) {
            return;
        }
        if (id == R.string.trojan_entry_update) {
            if (TrojanKillEntryFragment.isOutdated(fragment)) {
                TrojanKillEntryFragment.startBgLibScan(fragment);
            } else {
                TrojanKillActivity.startGuideActivity(activity);
            }
        } else if (id == R.string.trojan_entry_full_scan) {
            activity.startRemoteTask();
        } else if (id == R.string.trojan_entry_killer_tool) {
            activity.startActivity(new Intent(activity, TrojanKillerToolActivity.class));
        } else if (id == R.string.trojan_entry_log) {
            activity.startActivity(new Intent(activity, SafeLogView.class));
        }
    }
}
