package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/**
 * The secret picture box's progress (GridSecretPicActivity) while items are restored or deleted: a
 * counted bar for pictures (kind 1), a spinner otherwise; back asks whether to stop.
 */
public class SecretBoxProgressDialog extends LoadingDialog {
    public SecretBoxProgressDialog(Context context, final GridSecretPicActivity activity) {
        super(context);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                Thread worker = GridSecretPicActivity.getWorkerThread(activity);
                if (worker != null && worker.isAlive()) activity.showDialog(1);
            }
        });
    }

    public void setProgressTitle(String title) {
        setMessage(title);
    }

    public void setKind(int kind) {
        setStyle(kind == 1 ? 1 : 0);
        setDisplayMode(kind == 1 ? 1 : 0);
    }

    public void setTotal(int total) {
        setMax(total);
    }
}
