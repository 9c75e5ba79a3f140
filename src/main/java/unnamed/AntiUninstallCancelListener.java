package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** Cancel of the anti-uninstall dialog: the box shows the admin state as it is. */
public class AntiUninstallCancelListener implements DialogInterface.OnClickListener {
    private final PickproofSetting setting;

    public AntiUninstallCancelListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        setting.refreshAntiUninstallState();
    }
}
