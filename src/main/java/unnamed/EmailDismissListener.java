package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** The safe-mail notice cancelled: it is built afresh next time. */
public class EmailDismissListener implements DialogInterface.OnCancelListener {
    private final PickproofSetting setting;

    public EmailDismissListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog) {
        setting.removeDialog(500);
    }
}
