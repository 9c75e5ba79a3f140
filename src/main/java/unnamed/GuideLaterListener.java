package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The set-up guide's "later": the main screen starts, and the guide comes again next time.
 */
public class GuideLaterListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public GuideLaterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.getHandler(activity).sendEmptyMessage(MainHandler.MSG_AFTER_GUIDE);
    }
}
