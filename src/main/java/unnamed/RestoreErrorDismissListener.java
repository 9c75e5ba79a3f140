package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Closes the note on items restored to the restore directory. */
public class RestoreErrorDismissListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public RestoreErrorDismissListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public RestoreErrorDismissListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
