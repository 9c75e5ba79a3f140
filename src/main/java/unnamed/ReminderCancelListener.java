package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofView;

/** The daily pattern reminder put off: it comes again in a day. */
public class ReminderCancelListener implements DialogInterface.OnClickListener {
    private final PickproofView view;

    public ReminderCancelListener(PickproofView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setLastReminderTime(view, System.currentTimeMillis());
        dialog.dismiss();
    }
}
