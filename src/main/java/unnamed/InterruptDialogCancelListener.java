package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Goes on with the running restore or delete (interrupt dialog 1). */
public class InterruptDialogCancelListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public InterruptDialogCancelListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public InterruptDialogCancelListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        GridSecretPicActivity.setCancelDialogShown(activity, false);
        SecretBoxProgressDialog p = GridSecretPicActivity.getProgressDialog(activity);
        Thread w = GridSecretPicActivity.getWorkerThread(activity);
        if (p != null && w != null && w.isAlive()) p.show();
    }
}
