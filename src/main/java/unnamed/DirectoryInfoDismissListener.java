package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Closes the note on where hidden items are kept. */
public class DirectoryInfoDismissListener implements DialogInterface.OnClickListener {
    private final GridSecretPicActivity activity;

    public DirectoryInfoDismissListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public DirectoryInfoDismissListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
