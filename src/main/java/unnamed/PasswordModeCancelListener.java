package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** Cancel of the password-mode choice. */
public class PasswordModeCancelListener implements DialogInterface.OnClickListener {
    public PasswordModeCancelListener(PickproofSetting setting) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
