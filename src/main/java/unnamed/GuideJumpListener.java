package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The set-up guide's "set now": the first-run settings are applied and the main screen starts.
 */
public class GuideJumpListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public GuideJumpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.completeSetup(activity);
        MainActivity.setFromGuide(activity, true);
        MainActivity.getHandler(activity).sendEmptyMessage(MainHandler.MSG_AFTER_GUIDE);
    }
}
