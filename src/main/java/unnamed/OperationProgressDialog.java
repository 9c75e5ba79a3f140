package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/**
 * The secret file box's progress (ListSecretFileActivity): a spinner while loading (mode 0), a
 * counted bar while deleting or restoring (mode 1). Back while a job runs asks whether to stop it.
 */
public class OperationProgressDialog extends LoadingDialog {
    public OperationProgressDialog(Context context, final ListSecretFileActivity activity) {
        super(context);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                Thread worker = ListSecretFileActivity.getWorkerThread(activity);
                if (worker != null && worker.isAlive()) activity.showDialog(1);
            }
        });
    }

    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        setDisplayMode(mode);
    }
}
