package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** A dialog of the anti-theft settings closed: the settings forget it, so the next click builds it again. */
public class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    private final PickproofSetting setting;

    public PasswordDialogDismissListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onDismiss(DialogInterface dialog) {
        if (setting.dialog == dialog) setting.dialog = null;
    }
}
