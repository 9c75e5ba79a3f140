package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * "Protection is off, leave?" - "leave": the main screen closes.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
