package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Keeps the SMS app on. */
public class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    public ConfirmDialogCancelListener(SmsSetActivity activity) {
    }

    /** On the anti-theft screen's SIM-change notice: the bound SIM stays. */
    public ConfirmDialogCancelListener(com.belvatro.safe.pickproof.PickproofView view) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
