package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Confirms turning the SMS app off: next, the user picks the app that takes SMS over. */
public class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
    private final SmsSetActivity activity;

    public ConfirmDialogOkListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showReceiverChooser();
    }
}
