package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** "Remove" in the removal dialog: removes the chosen app when the dialog allowed it. */
public class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    private final SystemAppsRemoveActivity activity;

    public ConfirmClickListener2(SystemAppsRemoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (SystemAppsRemoveActivity.isRemovable(activity)) {
            SystemAppsRemoveActivity.runDetailTaskFor(activity);
        }
    }
}
