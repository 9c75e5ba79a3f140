package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.DeviceAdminManager;

/** The "anti-uninstall is on" notice after device admin was granted. */
public class AdminEnableClickListener implements DialogInterface.OnClickListener {
    public AdminEnableClickListener(DeviceAdminManager.DeviceAdminProof receiver) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
