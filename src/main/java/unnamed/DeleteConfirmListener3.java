package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Deleting the selected hidden files confirmed (ListSecretFileActivity). */
public class DeleteConfirmListener3 implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public DeleteConfirmListener3(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public DeleteConfirmListener3(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        ListSecretFileActivity.runDeleteSelected(activity);
    }
}
