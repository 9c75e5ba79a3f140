package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The push warning's "turn off": push messages are switched off.
 */
public class WarningConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public WarningConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.applyOptimizeSettings();
    }
}
