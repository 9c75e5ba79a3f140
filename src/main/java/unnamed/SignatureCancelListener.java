package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Leaves the signature as it was. */
public class SignatureCancelListener implements DialogInterface.OnClickListener {
    public SignatureCancelListener(SmsSetActivity activity, EditText editText) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
