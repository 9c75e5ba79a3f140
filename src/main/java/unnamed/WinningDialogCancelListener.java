package unnamed;

import android.content.DialogInterface;

import android.app.Activity;

/** Cancelling the winning dialog closes the festival screen. */
public class WinningDialogCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public WinningDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
