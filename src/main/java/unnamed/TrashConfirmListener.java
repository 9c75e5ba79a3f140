package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** "Restore" in the restore dialog: puts the chosen app back. */
public class TrashConfirmListener implements DialogInterface.OnClickListener {
    private final SystemAppsTrashActivity activity;

    public TrashConfirmListener(SystemAppsTrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SystemAppsTrashActivity.loadSelectedDetailFor(activity);
    }
}
