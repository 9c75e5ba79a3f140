package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Stores the typed signature (appended to every message sent) and shows it in its row. */
public class SignatureOkListener implements DialogInterface.OnClickListener {
    private final SmsSetActivity activity;
    private final EditText editText;

    public SignatureOkListener(SmsSetActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setSmsSignature(activity, editText.getText().toString().trim());
        activity.refreshSignature();
        dialog.dismiss();
    }
}
