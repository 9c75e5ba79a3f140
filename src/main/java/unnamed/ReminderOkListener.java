package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofView;

/** The daily pattern reminder accepted: anti-theft is asked with the pattern from now on. */
public class ReminderOkListener implements DialogInterface.OnClickListener {
    private final PickproofView view;

    public ReminderOkListener(PickproofView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setLastReminderTime(view, System.currentTimeMillis());
        AppPrefs.setPasswordMode(view, true);
        dialog.dismiss();
    }
}
