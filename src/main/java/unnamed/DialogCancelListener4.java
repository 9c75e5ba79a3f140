package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The empty box offer (dialog 2) declined. */
public class DialogCancelListener4 implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public DialogCancelListener4(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public DialogCancelListener4(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
