package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Closes the viewer's note on a picture restored to the restore directory. */
public class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public RestoreConfirmListener(ImageWatch watch) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
