package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Goes on with the running delete or restore (interrupt dialog 1): its progress shows again. */
public class InterruptNegativeListener implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public InterruptNegativeListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public InterruptNegativeListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        ListSecretFileActivity.setInterruptShowing(activity, false);
        OperationProgressDialog p = ListSecretFileActivity.getProgressDialog(activity);
        Thread worker = ListSecretFileActivity.getWorkerThread(activity);
        if (p != null && worker != null && worker.isAlive()) p.show();
    }
}
