package unnamed;

import android.content.DialogInterface;

import android.app.Activity;

/** Cancelling the no-prize dialog closes the festival screen. */
public class NoPrizeCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public NoPrizeCancelListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
