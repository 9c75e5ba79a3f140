package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** "Cancel" in the restore dialog: the app stays in the trash. */
public class TrashCancelListener implements DialogInterface.OnClickListener {
    public TrashCancelListener(SystemAppsTrashActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
