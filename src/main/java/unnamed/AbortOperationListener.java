package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Stops the running delete or restore (the interrupt question). */
public class AbortOperationListener implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public AbortOperationListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public AbortOperationListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        ListSecretFileActivity.setCancelled(activity, true);
        ListSecretFileActivity.setInterruptShowing(activity, false);
    }
}
