package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Deleting the picture shown in the viewer not confirmed. */
public class CancelListener2 implements DialogInterface.OnClickListener {
    public CancelListener2(ImageWatch watch) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
