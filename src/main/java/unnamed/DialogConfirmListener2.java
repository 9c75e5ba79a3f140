package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The empty box offer (dialog 2) taken: the file picker opens. */
public class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    private final ListSecretFileActivity activity;

    public DialogConfirmListener2(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public DialogConfirmListener2(ListSecretFileActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, ListFileViewActivity.class).putExtra("type", "FILE"), 2);
    }
}
