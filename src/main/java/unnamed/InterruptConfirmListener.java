package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;
import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** Stops the running job: the secret picture box's restore or delete, or the media picker's move. */
public class InterruptConfirmListener implements DialogInterface.OnClickListener {
    private GridSecretPicActivity box;
    private GridItemActivity picker;

    public InterruptConfirmListener(GridSecretPicActivity box, Context context) {
        this.box = box;
    }

    public InterruptConfirmListener(GridItemActivity picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (box != null) {
            GridSecretPicActivity.setCancelled(box, true);
        } else {
            picker.cancelled = true;
            GridItemActivity.setCancelDialogShown(picker, false);
        }
    }
}
