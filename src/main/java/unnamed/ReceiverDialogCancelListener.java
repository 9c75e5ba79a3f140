package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Closes the list of SMS apps without handing over. */
public class ReceiverDialogCancelListener implements DialogInterface.OnClickListener {
    public ReceiverDialogCancelListener(SmsSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
