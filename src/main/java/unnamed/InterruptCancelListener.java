package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Goes on with the running restore or delete: its progress shows again. */
public class InterruptCancelListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public InterruptCancelListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public InterruptCancelListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        SecretBoxProgressDialog p = GridSecretPicActivity.getProgressDialog(activity);
        Thread w = GridSecretPicActivity.getWorkerThread(activity);
        if (p != null && w != null && w.isAlive()) p.show();
    }
}
