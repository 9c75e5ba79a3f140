package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Closes the note on files restored to the restore directory. */
public class RestoreNoticeListener implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public RestoreNoticeListener(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public RestoreNoticeListener(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
