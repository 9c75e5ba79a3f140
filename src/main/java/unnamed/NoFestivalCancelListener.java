package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.desktop.animal.DesktopNoFestivalActivity;

/** Cancelling the no-festival dialog closes the screen. */
public class NoFestivalCancelListener implements DialogInterface.OnCancelListener {
    private final DesktopNoFestivalActivity activity;

    public NoFestivalCancelListener(DesktopNoFestivalActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
