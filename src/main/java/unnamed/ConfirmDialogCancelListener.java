package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Keeps the SMS app on. */
public class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    public ConfirmDialogCancelListener(SmsSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
