package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.ui_rebuild.MissedAlertView;

/** Closes the alert type chooser unchanged. */
public class MissedAlertTypeCancelListener implements DialogInterface.OnClickListener {
    public MissedAlertTypeCancelListener(MissedAlertView owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
