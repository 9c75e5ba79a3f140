package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** "Later" in the safe-mail notice. */
public class EmailCancelListener implements DialogInterface.OnClickListener {
    public EmailCancelListener(PickproofSetting setting) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
