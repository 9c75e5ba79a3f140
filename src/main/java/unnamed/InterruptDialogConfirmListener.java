package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Stops the running restore or delete (interrupt dialog 1). */
public class InterruptDialogConfirmListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public InterruptDialogConfirmListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public InterruptDialogConfirmListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        GridSecretPicActivity.setCancelled(activity, true);
        GridSecretPicActivity.setCancelDialogShown(activity, false);
    }
}
