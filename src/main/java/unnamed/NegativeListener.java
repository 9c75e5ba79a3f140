package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** Cancel in the area dialog. */
public class NegativeListener implements DialogInterface.OnClickListener {
    public NegativeListener(EnhancedCommunicationsSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
