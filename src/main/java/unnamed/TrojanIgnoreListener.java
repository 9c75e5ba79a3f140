package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.FindTrojan;

/**
 * "Ignore" on the virus alert: the alert closes and the threat stays listed in the scan results.
 */
public class TrojanIgnoreListener implements DialogInterface.OnClickListener {
    private final FindTrojan activity;

    public TrojanIgnoreListener(FindTrojan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
