package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** A dialog of the anti-theft settings closed: the settings forget it, so the next click builds it again. */
public class PasswordDialogCancelListener implements DialogInterface.OnCancelListener {
    private final PickproofSetting setting;

    public PasswordDialogCancelListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog) {
        if (setting.dialog == dialog) setting.dialog = null;
    }
}
