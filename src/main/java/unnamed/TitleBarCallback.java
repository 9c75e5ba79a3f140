package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/** The title bar's back button of the secret file box: out of select mode, else out of the screen. */
public class TitleBarCallback implements View.OnClickListener {
    private final ListSecretFileActivity activity;

    public TitleBarCallback(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ListSecretFileActivity.isSelectMode(activity)) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            activity.finish();
        }
    }
}
