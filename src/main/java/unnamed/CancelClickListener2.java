package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;

/** "Cancel" in the removal dialog: the app stays. */
public class CancelClickListener2 implements DialogInterface.OnClickListener {
    public CancelClickListener2(SystemAppsRemoveActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
