package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * Back on the set-up guide dialog counts as "later".
 */
public class GuideKeyListener implements DialogInterface.OnKeyListener {

    private final MainActivity activity;

    public GuideKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            MainActivity.getHandler(activity).sendEmptyMessage(MainHandler.MSG_AFTER_GUIDE);
            return true;
        }
        return false;
    }
}
