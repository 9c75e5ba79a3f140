package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The empty box offer (dialog 2) taken: the album list opens. */
public class ModeDialogConfirmListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public ModeDialogConfirmListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public ModeDialogConfirmListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        GridSecretPicActivity.openPicker(activity);
    }
}
