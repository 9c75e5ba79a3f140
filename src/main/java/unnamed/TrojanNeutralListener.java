package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.FindTrojan;

/**
 * "Remind later" on the virus alert for a risky install: the alert closes; the risk stays in the scan results and its notification stays.
 */
public class TrojanNeutralListener implements DialogInterface.OnClickListener {
    private final FindTrojan activity;

    public TrojanNeutralListener(FindTrojan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
