package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofSetting;

/** OK of the anti-uninstall dialog: device admin is asked for, or given up. */
public class AntiUninstallOkListener implements DialogInterface.OnClickListener {
    private final PickproofSetting setting;

    public AntiUninstallOkListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        PickproofSetting.applyAntiUninstallToggle(setting);
    }
}
