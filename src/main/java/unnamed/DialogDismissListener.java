package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** The area dialog cancelled (back key): it is built anew next time. */
public class DialogDismissListener implements DialogInterface.OnCancelListener {
    private final EnhancedCommunicationsSetActivity activity;

    public DialogDismissListener(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1);
    }
}
